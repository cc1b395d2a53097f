/*
 * Describes a world position with yaw and pitch and leaves geometry and block access to
 * implementations. Extras turn a location into a saveable map or a LocationSnapshot and floor two
 * corners into ordered block bounds.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

import me.elmemex.surfEventsRemake.lite.bukkit.utils.format

interface LocationEntity {
  val world: String
  val x: Double
  val y: Double
  val z: Double
  val yaw: Float
  val pitch: Float

  fun setAngle(newYaw: Float = yaw, newPitch: Float = pitch): LocationEntity

  fun distance(targetLocation: LocationEntity): Double

  fun blockMaterialAt(): String

  fun resetAngles(): LocationEntity

  fun add(
    x: Double = 0.0,
    y: Double = 0.0,
    z: Double = 0.0,
  ): LocationEntity

  fun placeBlockAt(
    x: Int,
    y: Int,
    z: Int,
    blockType: String,
  )

  fun getMinLocation(loc: LocationEntity): LocationEntity

  /**
   * Yaw and pitch are widened to Double so they go through the same format call as the
   * coordinates.
   */
  fun parseToSectionMap(): Map<String, Any> {
    return mapOf(
      "world" to world,
      "x" to x.format(),
      "y" to y.format(),
      "z" to z.format(),
      "yaw" to yaw.toDouble().format(),
      "pitch" to pitch.toDouble().format()
    )
  }

  fun isInside(
    corner1: LocationEntity,
    corner2: LocationEntity
  ): Boolean

  fun isLiquid(): Boolean
}

/**
 * Copies all six fields into a LocationSnapshot in the same order.
 */
fun LocationEntity.toSnapshotFormat(): LocationSnapshot {
  return LocationSnapshot(world, x, y, z, yaw, pitch)
}

// Returns block coordinates ordered as [minX, maxX, minZ, maxZ, minY, maxY].
fun getMinAndMaxLocs(loc1: LocationEntity, loc2: LocationEntity): IntArray {
  // Uses floor instead of toInt so negative values round down: -0.5 becomes block -1, where toInt
  // would give 0.
  val x1 = floor(loc1.x).toInt()
  val x2 = floor(loc2.x).toInt()

  val y1 = floor(loc1.y).toInt()
  val y2 = floor(loc2.y).toInt()

  val z1 = floor(loc1.z).toInt()
  val z2 = floor(loc2.z).toInt()

  val minX = min(x1, x2)
  val maxX = max(x1, x2)

  val minZ = min(z1, z2)
  val maxZ = max(z1, z2)

  val minY = min(y1, y2)
  val maxY = max(y1, y2)

  // Y comes after X and Z, so height bounds sit at indices 4 and 5.
  return intArrayOf(minX, maxX, minZ, maxZ, minY, maxY)
}
