/*
 * Finds the entities around a domain location within a radius and returns only their UUIDs, so
 * callers stay free of Bukkit entity types.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.world

import me.elmemex.surfEventsRemake.abstractions.adapters.WorldAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkitLocation
import org.bukkit.entity.Entity
import java.util.UUID

class BukkitWorldAdapter: WorldAdapter {
    override fun getEntitiesAtLocation(
        locationEntity: LocationEntity,
        radius: Double
    ): Collection<UUID> {
        val bukkitLocation = locationEntity.toBukkitLocation()
        // The same radius is passed for all three axes, so the searched region is a box around the
        // location.
        val entities = bukkitLocation.getNearbyEntities(radius, radius, radius)
        return entities.map(Entity::getUniqueId)
    }
}
