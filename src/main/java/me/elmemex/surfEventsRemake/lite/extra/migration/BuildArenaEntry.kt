package me.elmemex.surfEventsRemake.lite.extra.migration

/**
 * Both fields are comma-joined strings whose first part is the world name.
 */
data class BuildArenaEntry(
    val player: String,  // Encoded as world,x,y,z,yaw,pitch
    val center: String   // Encoded as world,x,y,z
)
