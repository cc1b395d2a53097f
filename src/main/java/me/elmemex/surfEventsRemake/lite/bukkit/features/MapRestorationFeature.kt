package me.elmemex.surfEventsRemake.lite.bukkit.features

import java.util.concurrent.CompletableFuture

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame

import org.bukkit.Location

/**
 * Feature interface for games that need map restoration
 */
interface MapRestorationFeature {
    
    /**
     * Start restoring the map by removing placed blocks and water
     */
    fun startRestoration(game: SurfEventsMinigame, worldName: String): CompletableFuture<Unit>
    
    /**
     * Saves a location as a block that was placed for restoration purpose
     */
    fun saveBlockLocation(location: Location)
    
    /**
     * Saves a location as liquid that was poured for restoration purpose
     */
    fun saveLiquidLocation(location: Location)
    
    /**
     * Get the set of locations where blocks were placed
     */
    fun getBlocksPlaced(): Set<Location>
}
