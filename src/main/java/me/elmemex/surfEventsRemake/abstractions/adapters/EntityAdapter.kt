/*
 * Entity operations where every entity is addressed by its UUID. Spawning returns the new entity's
 * id, and the other methods take that id to damage, move, mount, inspect or remove the entity.
 * Locations arrive as either a LocationEntity or a LocationSnapshot.
 */
package me.elmemex.surfEventsRemake.abstractions.adapters

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.LocationSnapshot
import me.elmemex.surfEventsRemake.abstractions.sealed.EntityAttribute
import me.elmemex.surfEventsRemake.abstractions.sealed.GameEntityType

interface EntityAdapter {
    fun applyDamage(entityId: UUID, damage: Double)
    fun spawnEntity(type: GameEntityType, locationEntity: LocationEntity): UUID
    fun removeEntity(entityId: UUID)
    /**
     * The return type is nullable, so callers must handle the case where no attribute value comes
     * back.
     */
    fun getEntityAttribute(entityId: UUID, attribute: EntityAttribute): Double?
    fun setEntityAttribute(entityId: UUID, attribute: EntityAttribute, value: Double)
    /**
     * When callers omit teleportVehicle, it defaults to false; the LocationSnapshot overload below
     * has the same default.
     */
    fun teleportEntity(entityId: UUID, locationEntity: LocationEntity, teleportVehicle: Boolean = false)
    fun teleportEntity(entityId: UUID, locationEntity: LocationSnapshot, teleportVehicle: Boolean = false)
    fun setEntityAsInvulnerable(entityId: UUID)
    fun setEntityAsVulnerable(entityId: UUID)
    fun addPassenger(vehicleId: UUID, passengerId: UUID)
    fun removeFromVehicle(entityId: UUID)
    fun removePassenger(vehicleId: UUID, passengerId: UUID)
    fun getEntityLocation(entityId: UUID): LocationEntity?
}
