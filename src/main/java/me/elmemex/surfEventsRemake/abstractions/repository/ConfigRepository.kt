/*
 * Abstracts access to per-minigame configs and the main plugin config, including caching game
 * config files, reading bundled resources and merging resource defaults into config files on disk.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import me.elmemex.surfEventsRemake.abstractions.config.MinigameConfig
import me.elmemex.surfEventsRemake.abstractions.config.PluginConfig
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

import org.bukkit.configuration.file.FileConfiguration

interface ConfigRepository {
    fun getConfig(gameId: MinigameId): MinigameConfig?
    fun updateMainConfig()
    fun getConfigs(): List<MinigameId>
    fun cacheGameFile(filePath: String)
    fun cacheGameFiles()
    fun getMainConfig(): FileConfiguration
    fun getConfigFromResource(configResourceName: String): MinigameConfig
    /**
     * Unlike getConfigFromResource, this returns a nullable result, so callers must handle
     * absence.
     */
    fun getDescriptionFromResource(descriptionResourceName: String): PluginConfig?
    fun updateConfigWithDefaults(configFilePath: String, resource: String)
}
