/*
 * Keeps tracked, participating players from using beds in any game state. Entering a bed is always
 * cancelled, and a spawn point change is cancelled only when its cause is BED. Each cancellation
 * is logged at testing level with the player name and game id.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import com.destroystokyo.paper.event.player.PlayerSetSpawnEvent

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerBedEnterEvent

class UpdateSpawnPointListener(private val game: SurfEventsMinigame) : Listener {
    @EventHandler
    fun onAttemptToUpdateSpawnPoint(event: PlayerSetSpawnEvent) {
        val player = event.player
        val gamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (gamePlayer.state == PlayerState.LEFT || gamePlayer.state == PlayerState.NOT_PARTICIPATING) return

        // Spawn changes with any cause other than BED pass unchanged, so spawn points set
        // elsewhere still apply to players in the game.
        if (event.cause == PlayerSetSpawnEvent.Cause.BED) {
            Services.loggerService.testing("Cancelling spawn point update for player ${player.name} at game ${game.gameId}")
            event.isCancelled = true
        }
    }

    @EventHandler
    fun onAttemptToSleep(event: PlayerBedEnterEvent) {
        val player = event.player
        val gamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (gamePlayer.state == PlayerState.LEFT || gamePlayer.state == PlayerState.NOT_PARTICIPATING) return

        Services.loggerService.testing("Cancelling join bed event for player ${player.name} at game ${game.gameId}")
        // Every bed entry is cancelled for these players, with no check of bed type or time.
        event.isCancelled = true
    }
}
