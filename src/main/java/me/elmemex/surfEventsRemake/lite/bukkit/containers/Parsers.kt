package me.elmemex.surfEventsRemake.lite.bukkit.containers

import me.elmemex.surfEventsRemake.lite.bukkit.utils.GamemodeMapper
import me.elmemex.surfEventsRemake.lite.bukkit.utils.PotionEffectsMapper

/**
 * Container object to store different parsers in the system
 */
object Parsers {
    /**
     * Both mappers are created once and shared by every caller.
     */
    val potionParser = PotionEffectsMapper()
    val gameModeParser = GamemodeMapper()
}
