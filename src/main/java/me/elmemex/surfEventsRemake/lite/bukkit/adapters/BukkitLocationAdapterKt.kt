/*
 * Converts between Bukkit locations, config sections, comma-separated strings and LocationEntity
 * values, and adds helpers for centering, item drops and block comparison.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters

import me.elmemex.surfEventsRemake.abstractions.config.ConfigSection
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.LocationSnapshot
import me.elmemex.surfEventsRemake.lite.bukkit.utils.format
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.inventory.ItemStack

fun ConfigSection?.toLocationEntity(): LocationEntity{
    // A missing section falls back to the first world's spawn point instead of failing.
    if(this == null) return defaultLocationEntity()
    return BukkitLocationAdapter(
        getString("world"),
        getDouble("x"),
        getDouble("y"),
        getDouble("z"),
        getDouble("yaw").toFloat(),
        getDouble("pitch").toFloat()
    )
}

fun defaultLocationEntity(): LocationEntity{
    // Throws NoSuchElementException if the server has no loaded worlds.
    return Bukkit.getWorlds().first().spawnLocation.toLocationEntity()
}

fun newLocationEntity(world: String, x: Double, y: Double, z: Double, yaw: Float, pitch: Float): LocationEntity{
    return BukkitLocationAdapter(world, x, y, z, yaw, pitch)
}

fun LocationEntity.centerLocation(): LocationEntity{
    // Moves the point to the middle of its block column and leaves y unchanged. For example, x 3.7
    // becomes 3.5 and x -1.2 becomes -1.5.
    val centeredX = (Math.floor(this.x) + 0.5)
    val centeredZ = (Math.floor(this.z) + 0.5)
    return newLocationEntity(world, centeredX, y, centeredZ, yaw, pitch)
}

fun List<String>.toLocationEntities(): List<LocationEntity> {
    val returnList = mutableListOf<LocationEntity>()
    this.forEach {
        val split = it.split(",")
        // The form "world,x,y,z" gets angles of 0. Only the six-field form reads yaw and pitch.
        // Fewer than four fields throw IndexOutOfBoundsException, and non-numeric fields throw
        // NumberFormatException.
        val yaw = if(split.size == 6) split[4].toFloat() else 0f
        val pitch = if(split.size == 6) split[5].toFloat() else 0f
        returnList.add(BukkitLocationAdapter(split[0], split[1].toDouble(), split[2].toDouble(), split[3].toDouble(), yaw, pitch))
    }
    return returnList
}

fun LocationEntity.toStringLocation(): String{
    // Always writes the six-field form, with angles included, in the order that toLocationEntities
    // reads.
    return world + "," + this.x.format() + "," + this.y.format() + "," + this.z.format() + "," + this.yaw.toDouble().format() + "," + this.pitch.toDouble().format()
}

fun LocationSnapshot.toBukkit(): Location {
    return Location(Bukkit.getWorld(this.world), this.x, this.y, this.z, this.yaw, this.pitch)
}

fun LocationEntity.toBukkitLocation(): Location{
    return Location(Bukkit.getWorld(this.world), this.x, this.y, this.z, this.yaw, this.pitch)
}

fun Location.toLocationEntity(): LocationEntity{
    return BukkitLocationAdapter(this)
}

fun LocationEntity.spawnItem(item: ItemStack){
    this.toBukkitLocation().world.dropItem(this.toBukkitLocation(), item)
}

fun Location.equalTo(loc2: Location): Boolean{
    // Compares only the world and the block coordinates. Angles and positions within a block are
    // ignored.
    return this.world == loc2.world && this.blockX == loc2.blockX && this.blockY == loc2.blockY && this.blockZ == loc2.blockZ
}
