/*
 * Converts between PlayerEntity and Bukkit Player. The lookup is by name, and a new adapter is
 * made on each call.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import org.bukkit.Bukkit
import org.bukkit.entity.Player

fun PlayerEntity.toBukkit(): Player?{
    return Bukkit.getPlayer(this.name)
}

fun Player.surfPlayer(): PlayerEntity {
    return BukkitPlayerAdapter(this)
}
