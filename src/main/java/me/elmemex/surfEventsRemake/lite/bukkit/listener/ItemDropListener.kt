/*
 * Cancels item drops by tracked players who are not LEFT or NOT_PARTICIPATING. A drop goes through
 * only when the game is RUNNING and allowItemDrops is true. Untracked players drop items without
 * restriction.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerDropItemEvent

class ItemDropListener(private val game: SurfEventsMinigame) : Listener {
    @EventHandler
    fun onDropItem(event: PlayerDropItemEvent) {
        val player = event.player
        val gamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (gamePlayer.state == PlayerState.LEFT || gamePlayer.state == PlayerState.NOT_PARTICIPATING) return

        if (game.state != MinigameState.RUNNING) {
            event.isCancelled = true
            return
        }

        if (game.allowItemDrops) return

        event.isCancelled = true
    }
}
