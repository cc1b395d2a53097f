/*
 * Decides each food level change for players tracked by this game. Untracked players, and those
 * marked LEFT or NOT_PARTICIPATING, are left alone. While the game is RUNNING, hunger is either
 * allowed outright, handed to a HungerFeature game or cancelled.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.lite.bukkit.features.HungerFeature

import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.FoodLevelChangeEvent

class HungerListener(private val game: SurfEventsMinigame) : Listener {
    @EventHandler
    fun onChangeHungerLevel(event: FoodLevelChangeEvent) {
        val player = event.entity
        if (player !is Player) return
        val gamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (gamePlayer.state == PlayerState.LEFT || gamePlayer.state == PlayerState.NOT_PARTICIPATING) return

        // Any state but RUNNING, such as WARMUP, cancels every change, so food levels stay fixed
        // before and after play even when allowHunger is true.
        if (game.state != MinigameState.RUNNING) {
            event.isCancelled = true
            return
        }

        if (game.allowHunger) return

        // A HungerFeature game decides the event itself; every other game freezes hunger.
        if (game is HungerFeature) {
            game.onFoodLevelChange(gamePlayer, event)
        } else {
            event.isCancelled = true
        }
    }
}
