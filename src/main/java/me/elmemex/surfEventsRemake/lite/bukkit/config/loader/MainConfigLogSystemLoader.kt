/*
 * Copies the log-system section into the static fields of MainConfigLogSystem on each load() call.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config.loader

import me.elmemex.surfEventsRemake.application.config.MainConfigLogSystem
import org.bukkit.configuration.file.FileConfiguration

class MainConfigLogSystemLoader(private val config: FileConfiguration) {

    fun load() {
        MainConfigLogSystem.ENABLED = config.getBoolean("log-system.enabled")
        MainConfigLogSystem.EDITORMESSAGES = config.getString("log-system.editor-messages") ?: ""
        // An absent delete-after key reads as 0.
        MainConfigLogSystem.DELETEAFTERDAYS = config.getInt("log-system.delete-after")
        MainConfigLogSystem.SAVE_TESTING = config.getBoolean("log-system.save-testing")
        // Unlike delete-after, level has an explicit fallback, so an absent key gives 1 rather
        // than 0.
        MainConfigLogSystem.LOG_LEVEL = config.getInt("log-system.level", 1)
    }
}
