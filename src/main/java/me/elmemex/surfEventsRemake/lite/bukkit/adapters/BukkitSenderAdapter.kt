/*
 * Wraps a Bukkit command sender as a SenderEntity, forwarding name, permission checks and messages
 * straight to it.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import org.bukkit.command.CommandSender

class BukkitSenderAdapter(val sender: CommandSender) : SenderEntity {

    override val name: String get() = sender.name

    /**
     * Operators count as admins even without the surfevents.admin node.
     */
    override fun isAdmin(): Boolean = sender.hasPermission("surfevents.admin") || sender.isOp

    override fun hasPermission(node: String): Boolean = sender.hasPermission(node)

    override fun sendMessage(message: String) {
        sender.sendMessage(message)
    }

}
