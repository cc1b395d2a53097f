package me.elmemex.surfEventsRemake.lite.bukkit.features

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer

import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent

/**
 * Feature for handling building/breaking restrictions
 */
interface BuildingFeature {
    
    /**
     * Handle block placement
     */
    fun onPlaceBlock(minigamePlayer: MinigamePlayer, event: BlockPlaceEvent)
    
    /**
     * Handle block breaking
     */
    fun onBlockBreak(minigamePlayer: MinigamePlayer, event: BlockBreakEvent)
}
