/*
 * Sets MainConfigLocations.EXIT from the locations.exit section of the config.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config.loader

import me.elmemex.surfEventsRemake.application.config.MainConfigLocations
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.defaultLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.config.BukkitConfigSection
import org.bukkit.configuration.file.FileConfiguration

class MainConfigLocationsLoader(private val config: FileConfiguration) {

    fun load() {
        // If locations.exit is absent or is not a section, getConfigurationSection returns null
        // and the exit falls back to defaultLocationEntity() instead of a converted
        // BukkitConfigSection.
        MainConfigLocations.EXIT = config.getConfigurationSection("locations.exit")
            ?.let { BukkitConfigSection(it).toLocationEntity() }
            ?: defaultLocationEntity()
    }
}
