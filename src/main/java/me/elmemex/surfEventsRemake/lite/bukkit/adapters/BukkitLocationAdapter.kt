/*
 * Wraps a Bukkit Location as a LocationEntity. Coordinate and angle reads go to the wrapped
 * location, and every changing operation returns a new adapter rather than mutating it. Region
 * checks and minimum-corner lookups work through getMinAndMaxLocs, whose array order is minX,
 * maxX, minZ, maxZ, minY, maxY.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.getMinAndMaxLocs
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sqrt

class BukkitLocationAdapter(private val location: Location) : LocationEntity{

    constructor(world: String, x: Double, y:Double,z:Double, yaw: Float, pitch: Float): this(Location(Bukkit.getWorld(world), x, y, z, yaw, pitch))

    /**
     * Falls back to the name "world" when the wrapped location has no world.
     */
    override val world: String
        get() = location.world?.name ?: "world"

    override val x: Double
        get() = location.x

    override val y: Double
        get() = location.y

    override val z: Double
        get() = location.z

    override val yaw: Float
        get() = location.yaw

    override val pitch: Float
        get() = location.pitch

    /**
     * Points in different worlds count as infinitely far apart by returning Double.MAX_VALUE, so
     * any range check fails. Otherwise this is the plain Euclidean distance.
     */
    override fun distance(targetLocation: LocationEntity) = if(targetLocation.world != world) Double.MAX_VALUE else sqrt((targetLocation.x - x).pow(2.0) + (targetLocation.y - y).pow(2.0) + (targetLocation.z - z).pow(2.0))

    override fun blockMaterialAt() = location.block.type.name

    override fun resetAngles(): LocationEntity {
        return BukkitLocationAdapter(world, x, y, z, 0f, 0f)
    }

    override fun setAngle(newYaw: Float, newPitch: Float): LocationEntity {
        return BukkitLocationAdapter(world, x, y, z, newYaw, newPitch)
    }

    /**
     * The clone leaves this adapter's location unchanged. The parameters are offsets that shadow
     * the x, y and z properties.
     */
    override fun add(x: Double, y: Double, z: Double): LocationEntity {
        val location = location.clone().add(x, y, z)
        return BukkitLocationAdapter(location)
    }

    /**
     * Only the world and the angles come from this location, and the block goes at the given
     * coordinates. Material.valueOf throws IllegalArgumentException for a name that is not an
     * exact enum constant.
     */
    override fun placeBlockAt(x: Int, y: Int, z: Int, blockType: String) {
        Location(Bukkit.getWorld(world), x.toDouble(), y.toDouble(), z.toDouble(), yaw, pitch)
            .block.type = Material.valueOf(blockType)
    }

    override fun getMinLocation(loc: LocationEntity): LocationEntity {
        val locations = getMinAndMaxLocs(this, loc)
        // Indices 0, 4 and 2 select minX, minY and minZ from the corner array, and the angles are
        // zeroed.
        return BukkitLocationAdapter(world, locations[0].toDouble(), locations[4].toDouble(), locations[2].toDouble(),0f, 0f)
    }

    override fun isInside(corner1: LocationEntity, corner2: LocationEntity): Boolean {
        // corners: minX, maxX, minZ, maxZ, minY, maxY
        val corners = getMinAndMaxLocs(corner1, corner2)
        // Flooring maps the point to its block, so -0.5 becomes block -1 rather than 0.
        val blockX = floor(this.x).toInt()
        val blockY = floor(this.y).toInt()
        val blockZ = floor(this.z).toInt()

        // The ranges are inclusive on both ends, so a point in either corner block counts as
        // inside.
        return blockX in (corners[0]..corners[1]) && blockZ in (corners[2]..corners[3]) && blockY in (corners[4]..corners[5])
    }

    override fun isLiquid() = location.block.isLiquid

    override fun parseToSectionMap() = super.parseToSectionMap()

}
