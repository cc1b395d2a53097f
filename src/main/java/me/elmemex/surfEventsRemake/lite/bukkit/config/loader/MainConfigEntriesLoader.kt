/*
 * Replaces MainConfigEntries.ENTRIES with the config's schedule string list. An absent key yields
 * an empty list.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config.loader

import me.elmemex.surfEventsRemake.application.config.MainConfigEntries
import org.bukkit.configuration.file.FileConfiguration

class MainConfigEntriesLoader(private val config: FileConfiguration) {

    fun load() {
        MainConfigEntries.ENTRIES = config.getStringList("schedule")
    }
}
