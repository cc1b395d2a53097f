/*
 * Reads the placeholders section into the static fields of MainConfigPlaceholders. These are a
 * no-game label, one label per weekday, random name and icon labels, a server-starter label and
 * one label per event state. Each field is optional, and an absent key becomes an empty string, so
 * unlike the messages loader a missing entry never stops the load.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config.loader

import me.elmemex.surfEventsRemake.application.config.MainConfigPlaceholders
import org.bukkit.configuration.file.FileConfiguration

class MainConfigPlaceholdersLoader(private val config: FileConfiguration) {

    fun load() {
        MainConfigPlaceholders.NO_GAME = config.getString("placeholders.no-game") ?: ""
        // The weekday labels are read as seven separate keys, Monday through Sunday, and nothing
        // checks that all seven are present.
        MainConfigPlaceholders.MONDAY = config.getString("placeholders.monday") ?: ""
        MainConfigPlaceholders.TUESDAY = config.getString("placeholders.tuesday") ?: ""
        MainConfigPlaceholders.WEDNESDAY = config.getString("placeholders.wednesday") ?: ""
        MainConfigPlaceholders.THURSDAY = config.getString("placeholders.thursday") ?: ""
        MainConfigPlaceholders.FRIDAY = config.getString("placeholders.friday") ?: ""
        MainConfigPlaceholders.SATURDAY = config.getString("placeholders.saturday") ?: ""
        MainConfigPlaceholders.SUNDAY = config.getString("placeholders.sunday") ?: ""
        MainConfigPlaceholders.RANDOM_NAME = config.getString("placeholders.random-name") ?: ""
        MainConfigPlaceholders.RANDOM_EVENT_ICON = config.getString("placeholders.random-event-icon") ?: ""
        MainConfigPlaceholders.SERVER_STARTER = config.getString("placeholders.server-starter") ?: ""
        // The state keys carry a state- prefix that the field names drop, so LOADING comes from
        // placeholders.state-loading.
        MainConfigPlaceholders.LOADING = config.getString("placeholders.state-loading") ?: ""
        MainConfigPlaceholders.WARMUP = config.getString("placeholders.state-warmup") ?: ""
        MainConfigPlaceholders.STARTING = config.getString("placeholders.state-starting") ?: ""
        MainConfigPlaceholders.COUNTDOWN = config.getString("placeholders.state-countdown") ?: ""
        MainConfigPlaceholders.RUNNING = config.getString("placeholders.state-running") ?: ""
        MainConfigPlaceholders.FINISHING = config.getString("placeholders.state-finishing") ?: ""
        MainConfigPlaceholders.CANCELLING = config.getString("placeholders.state-cancelling") ?: ""
    }
}
