/*
 * Cancels teleports whose cause is SPECTATE for tracked players not marked LEFT or
 * NOT_PARTICIPATING, whatever the game state. Teleports with any other cause, and those of
 * untracked players, go through.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerTeleportEvent

class TeleportListener(private val game: SurfEventsMinigame) : Listener {
    @EventHandler
    fun spectatorTeleport(event: PlayerTeleportEvent) {
        val player = event.player
        val gamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (gamePlayer.state == PlayerState.LEFT || gamePlayer.state == PlayerState.NOT_PARTICIPATING) return

        val action = event.cause
        // Only SPECTATE teleports are blocked; plugin and command teleports are unaffected.
        if (action != PlayerTeleportEvent.TeleportCause.SPECTATE) return
        event.isCancelled = true
    }
}
