/*
 * Forwards entity dismount events to the current minigame when the game implements VehicleFeature.
 * It does so only for entities found in the game's player repository whose state is neither LEFT
 * nor NOT_PARTICIPATING. Each check that passes is traced through the testing logger.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.features.VehicleFeature

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.entity.EntityDismountEvent

class VehicleListener(private val game: SurfEventsMinigame): Listener {
    @EventHandler
    fun onAttemptToLeaveVehicle(event: EntityDismountEvent) {
        val player = event.entity
        Services.loggerService.testing("${player.name} is trying to exit an vehicle")

        // Entities not found in the repository end handling here, and the dismount event is left
        // as Bukkit delivered it.
        val minigamePlayer = game.playerRepository[player.uniqueId] ?: return
        if (minigamePlayer.state == PlayerState.LEFT) return
        if (minigamePlayer.state == PlayerState.NOT_PARTICIPATING) return
        Services.loggerService.testing("${player.name} is in the event")

        // Because game is a private val, this check smart-casts it to VehicleFeature for the call
        // below.
        if (game !is VehicleFeature) return
        Services.loggerService.testing("the game has a Vehicle Feature")
        game.onPlayerExitVehicle(event)
    }
}
