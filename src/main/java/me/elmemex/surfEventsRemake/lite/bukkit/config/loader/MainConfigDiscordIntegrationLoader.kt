/*
 * Copies the discord-integration section of a Bukkit FileConfiguration into the static fields of
 * MainConfigDiscordIntegration, so each load() call overwrites the values from the previous call.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config.loader

import me.elmemex.surfEventsRemake.application.config.MainConfigDiscordIntegration
import org.bukkit.configuration.file.FileConfiguration

class MainConfigDiscordIntegrationLoader(private val config: FileConfiguration) {

    fun load() {
        MainConfigDiscordIntegration.ENABLED = config.getBoolean("discord-integration.enabled")
        // A missing web-hook or message key is stored as an empty string, not null. Missing
        // booleans read as false.
        MainConfigDiscordIntegration.WEBHOOK = config.getString("discord-integration.web-hook") ?: ""
        MainConfigDiscordIntegration.SENDSTARTINGMESSAGE = config.getBoolean("discord-integration.send-starting-message")
        MainConfigDiscordIntegration.STARTINGMESSAGE = config.getString("discord-integration.starting-message") ?: ""
        MainConfigDiscordIntegration.NEXTEVENTMESSAGE = config.getString("discord-integration.next-event-message") ?: ""
        MainConfigDiscordIntegration.SENDNEXTEVENTMESSAGE = config.getBoolean("discord-integration.send-next-event-message")
    }
}
