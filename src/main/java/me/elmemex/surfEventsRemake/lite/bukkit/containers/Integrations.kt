/*
 * Detects optional plugins and configuration switches, then stores the matching feature objects in
 * nullable fields that other code reads. updateIntegrations runs the checks in order: economy,
 * Discord, WorldEdit, then PlaceholderAPI. A check only assigns its field when its condition holds
 * and never resets it to null, so a value set by an earlier call survives later calls.
 * SurfEvents.instance and MainConfigDiscordIntegration must be ready before the first call.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.containers

import me.elmemex.surfEventsRemake.abstractions.features.EconomyFeature
import me.elmemex.surfEventsRemake.abstractions.managers.SchematicManager
import me.elmemex.surfEventsRemake.application.config.MainConfigDiscordIntegration
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.economy.BukkitEconomyFeature
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers.BukkitSchematicManager
import me.elmemex.surfEventsRemake.lite.extra.discord.DiscordIntegrationSystem
import me.elmemex.surfEventsRemake.lite.extra.discord.DiscordIntegrationSystemImpl
import me.elmemex.surfEventsRemake.lite.extra.papi.PapiImplementation

object Integrations {
    var discordIntegrationSystem: DiscordIntegrationSystem? = null
    var economy: EconomyFeature? = null
    var schematicManager: SchematicManager? = null
    /**
     * This instance is built eagerly, whether or not PlaceholderAPI is installed. Only checkPapi
     * registers it.
     */
    val papi = PapiImplementation()

    fun updateIntegrations() {
        checkEconomyIntegration()
        checkDiscordIntegration()
        checkWorldEditIntegration()
        checkPapi()
    }

    private fun checkDiscordIntegration() {
        // When the switch is off, any instance created earlier stays in place.
        if (!MainConfigDiscordIntegration.ENABLED) return
        discordIntegrationSystem = DiscordIntegrationSystemImpl()
        // Each enabled call replaces the system with a new instance before the webhook is applied.
        discordIntegrationSystem?.updateWebhook(MainConfigDiscordIntegration.WEBHOOK)
    }

    private fun checkEconomyIntegration() {
        if (SurfEvents.instance.server.pluginManager.getPlugin("Vault") != null) {
            economy = BukkitEconomyFeature()
        }
    }

    private fun checkWorldEditIntegration() {
        if (SurfEvents.instance.server.pluginManager.getPlugin("worldedit") != null) {
            schematicManager = BukkitSchematicManager()
        }
    }

    private fun checkPapi() {
        if (SurfEvents.instance.server.pluginManager.getPlugin("PlaceholderAPI") != null) {
            // This runs on every updateIntegrations call while PlaceholderAPI is present.
            papi.register()
            Services.loggerService.info("PlaceholderAPI hooked!")
        } else {
            Services.loggerService.info("PlaceholderAPI not found. You must download it to enable the use of placeholders in this plugin.")
        }
    }

}
