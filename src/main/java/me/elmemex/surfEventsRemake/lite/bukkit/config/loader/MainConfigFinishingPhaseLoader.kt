/*
 * Reads the finishing-phase section into the static fields of MainConfigFinishingPhase and turns
 * location data into location entities through the adapter functions. The entrance is a nested
 * section, which is wrapped in BukkitConfigSection before conversion. The firework locations are a
 * string list that goes straight to toLocationEntities.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config.loader

import me.elmemex.surfEventsRemake.application.config.MainConfigFinishingPhase
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.defaultLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntities
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.config.BukkitConfigSection
import org.bukkit.configuration.file.FileConfiguration

class MainConfigFinishingPhaseLoader(private val config: FileConfiguration) {

    fun load() {
        MainConfigFinishingPhase.ENABLED = config.getBoolean("finishing-phase.enabled")
        // An absent time reads as 0, and absent booleans read as false.
        MainConfigFinishingPhase.TIME = config.getInt("finishing-phase.time")
        // If the entrance path is absent or is not a section, getConfigurationSection returns null
        // and the entrance falls back to defaultLocationEntity().
        MainConfigFinishingPhase.ENTRANCE = config.getConfigurationSection("finishing-phase.entrance")
            ?.let { BukkitConfigSection(it).toLocationEntity() }
            ?: defaultLocationEntity()
        MainConfigFinishingPhase.PLAY_MUSIC = config.getBoolean("finishing-phase.play-music")
        MainConfigFinishingPhase.CUSTOM_MUSIC = config.getBoolean("finishing-phase.custom-music")
        // An absent music key is stored as an empty string.
        MainConfigFinishingPhase.MUSIC = config.getString("finishing-phase.music") ?: ""
        MainConfigFinishingPhase.TRIGGER_FIREWORKS = config.getBoolean("finishing-phase.trigger-fireworks")
        MainConfigFinishingPhase.FIREWORK_COLORS = config.getStringList("finishing-phase.firework-colors")
        // The whole list is converted in one pass. An absent key gives an empty list before
        // conversion.
        MainConfigFinishingPhase.FIREWORK_LOCATIONS = config.getStringList("finishing-phase.firework-locations")
            .toLocationEntities()
        MainConfigFinishingPhase.GLOBAL_COMMANDS = config.getStringList("finishing-phase.global-commands")
        MainConfigFinishingPhase.PLAYER_COMMANDS = config.getStringList("finishing-phase.player-commands")
    }
}
