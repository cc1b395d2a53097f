package me.elmemex.surfEventsRemake.lite.bukkit.features

import java.util.UUID

import org.bukkit.event.entity.EntityDismountEvent

/**
 * Feature for handling vehicle mechanics
 */
interface VehicleFeature {
    
    /**
     * Handle player exiting vehicle
     */
    fun onPlayerExitVehicle(event: EntityDismountEvent)
    
    /**
     * Remove a player from their vehicle
     */
    fun removePlayerFromVehicle(playerId: UUID)
    
    /**
     * Add a player to a vehicle tracking
     */
    fun addPlayerToVehicle(playerId: UUID, vehicleId: UUID)
    
    /**
     * Get a player's vehicle
     */
    fun getPlayerVehicle(playerId: UUID): UUID?
}
