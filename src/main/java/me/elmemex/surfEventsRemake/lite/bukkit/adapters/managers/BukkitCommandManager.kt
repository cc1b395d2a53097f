/*
 * Runs command strings through Bukkit as the console sender, so they carry console permissions.
 * executeForPlayer first substitutes the player's name for the "player" placeholder.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.managers.CommandManager
import me.elmemex.surfEventsRemake.application.utils.placeholders
import org.bukkit.Bukkit

class BukkitCommandManager: CommandManager {
    override fun executeForPlayer(command: String, playerEntity: PlayerEntity) {
        val finalCommand = command.placeholders("player" to playerEntity.name)
        Bukkit.dispatchCommand(Bukkit.getServer().consoleSender, finalCommand)
    }

    override fun executeGlobal(command: String) {
        // The string is dispatched unchanged, with no placeholder pass.
        Bukkit.dispatchCommand(Bukkit.getServer().consoleSender, command)
    }
}
