package me.elmemex.surfEventsRemake.abstractions.entities

/**
 * The stored form of a location: plain values only, so it can be written to and read from JSON,
 * unlike the live LocationEntity.
 */
data class LocationSnapshot(
  val world: String,
  val x: Double,
  val y: Double,
  val z: Double,
  val yaw: Float,
  val pitch: Float,
)
