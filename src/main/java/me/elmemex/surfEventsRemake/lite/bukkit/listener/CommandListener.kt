/*
 * Limits commands for players in a running game: unless they are admins, they may use only
 * commands listed in ALLOWED_COMMANDS, and any other command is cancelled with the
 * DISABLED_COMMAND message. Players with no current game, or missing from that game's
 * playerRepository, are not checked, whatever their state.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerCommandPreprocessEvent

class CommandListener : Listener {

    @EventHandler(ignoreCancelled = true)
    fun onUseCommand(event: PlayerCommandPreprocessEvent) {
        val allowedCommands = MainConfigSettings.ALLOWED_COMMANDS
        val gameId = Repositories.minigameFactoryRepository.getPlayerCurrentGame(event.player.uniqueId) ?: return
        val minigame = Repositories.minigameFactoryRepository.getGameRunning(gameId) ?: return

        minigame.playerRepository[event.player.uniqueId] ?: return

        // Example: "/Spawn home" becomes "/spawn home", then "/spawn", then "spawn". List entries
        // must therefore be lowercase and have no slash to match.
        val command = event.message.lowercase().trim().split(" ")[0].removePrefix("/")
        val player = event.player.surfPlayer()

        if (!allowedCommands.contains(command) && !player.isAdmin()) {
            event.isCancelled = true
            player.sendMessage(MainConfigMessages.DISABLED_COMMAND)
        }
    }
}
