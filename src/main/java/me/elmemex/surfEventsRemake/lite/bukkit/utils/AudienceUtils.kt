/*
 * Wraps a Bukkit player in an Adventure Audience through Audience.audience.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import net.kyori.adventure.audience.Audience
import org.bukkit.entity.Player

fun Player.audience(): Audience {
   return Audience.audience(this)
}
