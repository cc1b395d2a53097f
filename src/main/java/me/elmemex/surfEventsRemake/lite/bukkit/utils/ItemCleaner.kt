/*
 * Removes entities of the listed classes either from a box spanned by two corners or from a cube
 * around a point.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import kotlin.reflect.KClass
import org.bukkit.Location
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.util.BoundingBox

class ItemCleaner {
    /**
     * With the default empty filter nothing matches, so no entity is removed.
     */
    fun clearArea(corner1: Location, corner2: Location, filter: List<KClass<out Entity>> = emptyList()) {
        val box = BoundingBox.of(corner1, corner2)

        // The box is searched in corner1's world, and players are never removed here.
        corner1.world.getNearbyEntities(box)
            .filter { entity -> filter.any { it.isInstance(entity) } }
            .filter { it !is Player }
            .forEach { it.remove() }
    }

    fun clearSurroundings(location: Location, radius: Double, filter: List<KClass<out Entity>> = emptyList()) {
        location.world.getNearbyEntities(location, radius, radius, radius)
            .filter { entity -> filter.any { it.isInstance(entity) } }
            .forEach { it.remove() }
    }
}
