package me.elmemex.surfEventsRemake.lite.extra.migration

/**
 * One location of a legacy locations.json list, with the field names of its JSON keys.
 */
data class RespawnEntry(
    val world: String,
    val x: Double,
    val y: Double,
    val z: Double,
    val yaw: Double,
    val pitch: Double
)
