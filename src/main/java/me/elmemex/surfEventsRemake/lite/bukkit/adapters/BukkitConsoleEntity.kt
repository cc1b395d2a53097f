/*
 * Adapts a Bukkit console sender to the console entity: it always reports admin and every
 * permission as granted, and forwards messages straight to the console.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.ConsoleEntity
import org.bukkit.command.ConsoleCommandSender

class BukkitConsoleEntity(private val console: ConsoleCommandSender) : ConsoleEntity{
    override val name: String = "console"

    override fun isAdmin(): Boolean {
        return true
    }

    override fun hasPermission(node: String): Boolean {
        return true
    }

    override fun sendMessage(message: String) {
        console.sendMessage(message)
    }
}
