/*
 * Pairs a location snapshot with block data kept as a string.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.generics

import me.elmemex.surfEventsRemake.abstractions.entities.LocationSnapshot

data class LocationBlockData(val location: LocationSnapshot, val blockDataString: String)
