/*
 * Shared string constants, inlined at compile time, so every user of a key spells it the same way.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.const_

object ItemMeta {
    const val WEEK_DAY = "week_day"
    const val CONFIG_TYPE = "config_type"
    const val CONFIG_KEY = "config_key"
    const val PAGE_TYPE = "page_type"
    const val KIT_ID = "kit_id"
    const val GAME_ID = "game_id"
    const val LOOT_TYPE = "loot_type"
}
