/*
 * Filters block placing and breaking for the players of one minigame. A change goes through only
 * when the player is still taking part, the game is RUNNING, building is allowed and the game
 * implements BuildingFeature; otherwise the event is cancelled. Players missing from the game's
 * playerRepository, or in state LEFT or NOT_PARTICIPATING, are not touched, so other handlers
 * decide for them. Both handlers run the same checks in the same order, and the break handler also
 * writes a testing log line at each step.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.features.BuildingFeature
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent

/**
 * Each instance answers only for the game passed in.
 */
class BuildingListener(private val game: SurfEventsMinigame) : Listener {

    @EventHandler
    fun onPlaceBlock(event: BlockPlaceEvent) {
        val player = game.playerRepository[event.player.uniqueId] ?: return
        if (player.state != PlayerState.LEFT && player.state != PlayerState.NOT_PARTICIPATING) {
            // Both conditions are joined here, so a stopped game and disabled building are
            // cancelled in the same way; the break handler splits them only to log which one
            // applied.
            if (game.state != MinigameState.RUNNING || !game.allowBuilding) {
                event.isCancelled = true
                return
            }
            // Even with building allowed, only a BuildingFeature game can rule on the block; any
            // other game gets a cancel. After this check the smart cast lets game.onPlaceBlock be
            // called.
            if (game !is BuildingFeature) {
                event.isCancelled = true
                return
            }
            game.onPlaceBlock(player, event)
        }
    }

    @EventHandler
    fun onBreakBlock(event: BlockBreakEvent) {
        // This only logs and does not return, so an event another plugin already cancelled still
        // goes through the checks below and can reach game.onBlockBreak.
        if (event.isCancelled) {
            Services.loggerService.testing("Event was cancelled by another plugin")
        }

        val player = event.player
        Services.loggerService.testing("BlockBreakEvent triggered | player=${player.uniqueId} block=${event.block.type}")

        val minigamePlayer = game.playerRepository[player.uniqueId] ?: run {
            Services.loggerService.testing("Player ${player.uniqueId} is not part of the minigame. Ignoring event.")
            return
        }

        if (minigamePlayer.state != PlayerState.LEFT && minigamePlayer.state != PlayerState.NOT_PARTICIPATING) {
            if (game.state != MinigameState.RUNNING) {
                Services.loggerService.testing("Block break cancelled | game state=${game.state}")
                event.isCancelled = true
                return
            }

            if (!game.allowBuilding) {
                Services.loggerService.testing("Block break cancelled | building is disabled in this game")
                event.isCancelled = true
                return
            }

            if (game !is BuildingFeature) {
                Services.loggerService.testing("Block break cancelled | game does not implement BuildingFeature")
                event.isCancelled = true
                return
            }

            Services.loggerService.testing("Block break allowed | delegating to game.onBlockBreak()")
            game.onBlockBreak(minigamePlayer, event)

        } else {
            // This branch covers both LEFT and NOT_PARTICIPATING.
            Services.loggerService.testing("Player ${player.uniqueId} already left the minigame. Ignoring event.")
        }
    }
}
