/*
 * Seats players in vehicles and keeps them from dismounting. addPlayerToVehicle seats the player
 * and records the player-to-vehicle pair in the shared map, and the dismount handler cancels the
 * dismount for any player found in that map.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.generics

import java.util.UUID

import me.elmemex.surfEventsRemake.lite.bukkit.features.VehicleFeature

import org.bukkit.Bukkit
import org.bukkit.entity.Player
import org.bukkit.event.entity.EntityDismountEvent

class GenericVehicleFeature : VehicleFeature {
    val mounting = mutableMapOf<UUID, UUID>()

    override fun onPlayerExitVehicle(event: EntityDismountEvent) {
        val entity = event.entity
        // Only players recorded in the map are held; other entities dismount as usual.
        if (entity is Player && mounting.containsKey(entity.uniqueId)) {
            event.isCancelled = true
        }
    }

    override fun removePlayerFromVehicle(playerId: UUID) {
        // Returns early if the player is offline, no vehicle is recorded or the vehicle entity no
        // longer exists.
        val player = Bukkit.getPlayer(playerId) ?: return
        val vehicleId = mounting[playerId] ?: return
        val vehicle = Bukkit.getEntity(vehicleId) ?: return
        vehicle.removePassenger(player)
        vehicle.remove()
    }

    override fun addPlayerToVehicle(playerId: UUID, vehicleId: UUID) {
        val vehicle = Bukkit.getEntity(vehicleId) ?: return
        val player = Bukkit.getEntity(playerId) ?: return
        vehicle.addPassenger(player)
        // The pair is recorded only when both entities were found.
        mounting[playerId] = vehicleId
    }

    override fun getPlayerVehicle(playerId: UUID): UUID? = mounting[playerId]


}
