package me.elmemex.surfEventsRemake.lite.bukkit.features

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer

import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerInteractAtEntityEvent
import org.bukkit.event.player.PlayerInteractEvent

/**
 * Feature for handling player interactions with blocks/entities
 */
interface InteractionFeature {
    
    /**
     * Handle right-click interactions
     */
    fun onRightClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent)
    
    /**
     * Handle left-click interactions
     */
    fun onLeftClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent)
    
    /**
     * Handle right-click entity interactions
     */
    fun onRightClickEntity(minigamePlayer: MinigamePlayer, event: PlayerInteractAtEntityEvent)
}

/**
 * Extension to check if entity interaction is with a player
 */
fun PlayerInteractAtEntityEvent.isPlayer(): Boolean {
    // True for any player clicked, whether or not they are in the minigame, so callers still need
    // to check membership.
    return rightClicked is Player
}
