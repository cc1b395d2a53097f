/*
 * Lookup returning the UUIDs of entities within a radius of a location.
 */
package me.elmemex.surfEventsRemake.abstractions.adapters

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

interface WorldAdapter {
	fun getEntitiesAtLocation(locationEntity: LocationEntity, radius: Double): Collection<UUID>

}
