package me.elmemex.surfEventsRemake.lite.bukkit.config

import java.io.File
import java.io.InputStreamReader

import me.elmemex.surfEventsRemake.abstractions.config.MinigameConfig
import me.elmemex.surfEventsRemake.abstractions.config.PluginConfig
import me.elmemex.surfEventsRemake.abstractions.repository.ConfigRepository
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.config.loader.MainConfigDiscordIntegrationLoader
import me.elmemex.surfEventsRemake.lite.bukkit.config.loader.MainConfigEntriesLoader
import me.elmemex.surfEventsRemake.lite.bukkit.config.loader.MainConfigFinishingPhaseLoader
import me.elmemex.surfEventsRemake.lite.bukkit.config.loader.MainConfigLocationsLoader
import me.elmemex.surfEventsRemake.lite.bukkit.config.loader.MainConfigLogSystemLoader
import me.elmemex.surfEventsRemake.lite.bukkit.config.loader.MainConfigMessagesLoader
import me.elmemex.surfEventsRemake.lite.bukkit.config.loader.MainConfigPlaceholdersLoader
import me.elmemex.surfEventsRemake.lite.bukkit.config.loader.MainConfigSettingsLoader
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration

/**
 * Implementation of [ConfigRepository] that manages configuration files for
 * both the main plugin and individual minigames.
 *
 * This class is responsible for:
 * - Caching minigame configurations from YAML files
 * - Loading configurations from resource files
 * - Synchronizing config files with internal defaults
 * - Providing access to loaded configurations
 *
 * The configs are cached in a [Map] to avoid repeated file I/O operations
 * during gameplay.
 *
 * @property directoryPath The path to the games directory
 * @see ConfigRepository
 * @see MinigameConfig
 */
class ConfigRepositoryImpl(private val directoryPath: String) : ConfigRepository {

    /** Cache of loaded minigame configurations by their ID */
    private val configs = mutableMapOf<MinigameId, MinigameConfig>()

    /**
     * Retrieves a cached minigame configuration by its ID.
     *
     * @param gameId The minigame identifier
     * @return The [MinigameConfig] if found, null otherwise
     */
    override fun getConfig(gameId: MinigameId): MinigameConfig? = configs[gameId]

    /**
     * Returns a list of all cached configuration IDs.
     *
     * @return List of [MinigameId] objects for all loaded configs
     */
    override fun getConfigs(): List<MinigameId> = configs.keys.toList()

    /**
     * Retrieves the main plugin configuration file.
     *
     * This loads the config.yml at the root of the plugin's data folder.
     *
     * @return The [FileConfiguration] for the main config
     */
    override fun getMainConfig(): FileConfiguration {
        return SurfEvents.instance.config
    }

    /**
     * Loads and caches a single minigame configuration file.
     *
     * The configuration is synchronized with the default values from
     * the bundled resources. If the config file doesn't exist,
     * it is skipped.
     *
     * File structure: [directoryPath]/[gameName]/config.yml
     *
     * @param filePath Relative path to the config file
     */
    override fun cacheGameFile(filePath: String) {
        val file = File(SurfEvents.instance.dataFolder, filePath)

        // A missing file is skipped rather than created, so folders without a config never get an
        // entry in the cache.
        if (!file.exists()) {
            Services.loggerService.testing("[SKIPPING] Directory \"${filePath}\" is not valid")
            return
        }

        // Loading happens before the update with defaults, because the event type it contains
        // chooses which default resource is used.
        val config = YamlConfiguration.loadConfiguration(file)

        // The second path segment is the game folder name
        val filePathSplit = filePath.split("/")
        // A path with no slash maps to the id "config.yml"; otherwise the id is the second
        // segment, so "games/spleef/config.yml" yields "spleef" and matches the folder names
        // collected by cacheGameFiles.
        val gameId = if (filePathSplit.size == 1) {
            MinigameId("config.yml")
        } else {
            MinigameId(filePathSplit[1])
        }

        Services.loggerService.testing("Game id is $gameId")

        // Update config with defaults before caching
        updateConfigWithDefaults(filePath, "${config.getString("meta.event-type")}")

        // The file is loaded again, so the cached object holds the keys the update added on disk.
        configs[gameId] = BukkitMinigameConfig(YamlConfiguration.loadConfiguration(file))

        Services.loggerService.debug("${gameId.value} config Cached!")
    }

    /**
     * Scans the games directory and caches all found configuration files.
     *
     * This method:
     * 1. Lists all subdirectories in the games folder
     * 2. For each directory, loads the config.yml file
     * 3. Removes any configs that no longer exist on disk
     */
    override fun cacheGameFiles() {
        Services.loggerService.testing("Caching called")

        val present = mutableSetOf<String>()
        Services.fileFactory.getDirectoryFileNames(directoryPath).forEach {
            Services.loggerService.testing("Caching $it")

            val filePath = "games/$it/config.yml"
            // The folder name is recorded before caching is tried, so a folder without a
            // config.yml still counts as present, and an entry cached earlier for that folder is
            // kept.
            present.add(it)

            Services.loggerService.testing("FilePath is $filePath")
            cacheGameFile(filePath)
        }

        Services.loggerService.info("${configs.size} gamefiles loaded")
        Services.loggerService.testing("${configs.size} gamefiles loaded")

        // Pruning runs after the counts are logged, so the logged size can still include entries
        // that are about to be removed.
        removeFromCache(present)
    }

    /**
     * Retrieves a minigame configuration directly from the bundled resources.
     *
     * This is useful for getting a fresh default configuration without
     * applying any modifications from the file system.
     *
     * @param configResourceName Name of the resource file (without .yml extension)
     * @return The default [MinigameConfig] from bundled resources
     * @throws NullPointerException if the resource file doesn't exist
     */
    override fun getConfigFromResource(configResourceName: String): MinigameConfig {
        // A missing bundled resource fails here with NullPointerException instead of returning
        // null.
        val inputStream = SurfEvents.instance
            .getResource("gamefiles/$configResourceName.yml")!!

        val configuration = YamlConfiguration.loadConfiguration(
            InputStreamReader(inputStream, Charsets.UTF_8)
        )

        return BukkitMinigameConfig(configuration)
    }

    /**
     * Retrieves an event description configuration from bundled resources.
     *
     * Used to provide language-specific descriptions for events.
     *
     * @param descriptionResourceName Name of the description file
     * @return The [PluginConfig] containing descriptions, or null if not found
     */
    override fun getDescriptionFromResource(descriptionResourceName: String): PluginConfig? {
        // The name is lowercased, so callers may pass ids in any case; resource file names must be
        // lowercase.
        val inputStream = SurfEvents.instance.getResource("description/${descriptionResourceName.lowercase()}.yml")

        if (inputStream != null) {
            val configuration = YamlConfiguration.loadConfiguration(
                InputStreamReader(inputStream, Charsets.UTF_8)
            )
            return BukkitMinigameConfig(configuration)
        }

        return null
    }

    /**
     * Updates a config file with any missing keys from the default.
     *
     * This ensures that new config options added in plugin updates
     * are available to users with existing configs.
     *
     * The update process:
     * 1. Load the default config from bundled resources
     * 2. Load the current config on disk
     * 3. Copy any missing keys from default to current
     * 4. Save the updated config back to disk
     *
     * @param configFilePath Path to the config file to update
     * @param resource Name of the default resource to compare against (or "null" for main config)
     */
    override fun updateConfigWithDefaults(configFilePath: String, resource: String) {
        val configFile = File(SurfEvents.instance.dataFolder, configFilePath)

        Services.loggerService.testing("Config file is in path ${configFile.path}")

        Services.loggerService.testing(resource)
        // The event type read from the file picks the default resource; when it is missing the
        // interpolated text is "null", no "gamefiles/null.yml" is expected, and only the main
        // config.yml takes the bundled config.yml as its default; any other file is left as it is.
        val defaultConfigUrl = SurfEvents.instance.getResource("gamefiles/${resource}.yml")
            ?: SurfEvents.instance.getResource("config.yml").takeIf { configFilePath == "config.yml" } ?: return

        val defaultConfig = YamlConfiguration.loadConfiguration(
            InputStreamReader(defaultConfigUrl, Charsets.UTF_8)
        )

        if (!configFile.exists()) {
            Services.loggerService.info("" +
                    "${configFile.nameWithoutExtension} doesn't exists. Creating new file.")

            // Parent folders are created first, because createNewFile does not create missing
            // directories.
            configFile.parentFile.mkdirs()
            configFile.createNewFile()
        }

        val currentConfig = YamlConfiguration.loadConfiguration(configFile)
        var updated = false

        // Copy any missing keys from default config to current config
        for (key in defaultConfig.getKeys(true)) {
            // Only absent keys are filled in, so values the user has already set are never
            // overwritten by defaults.
            if (!currentConfig.contains(key)) {
                currentConfig[key] = defaultConfig[key]
                updated = true
            }
        }

        // Save if keys were updated
        if (updated) {
            currentConfig.save(configFile)
        }

        // Special handling for main config
        if (resource == "null") {
            Services.loggerService.testing("The config is the main config")
            // Load again in order to refresh the config to the one created on disk
            currentConfig.save(configFile)
            SurfEvents.instance.reloadConfig()
        }
    }

    /**
     * Reloads the main plugin configuration and updates all internal settings.
     *
     * This method:
     * 1. Reloads the config from disk
     * 2. Re-initializes all configuration loaders
     * 3. Updates messages, settings, locations, and all other config sections
     */
    override fun updateMainConfig() {
        // Reloading first ensures that every loader below reads the current disk contents and not
        // the object held earlier.
        SurfEvents.instance.reloadConfig()

        val config: FileConfiguration = SurfEvents.instance.config

        MainConfigSettingsLoader(config).load()
        MainConfigPlaceholdersLoader(config).load()
        MainConfigMessagesLoader(config).load()
        MainConfigLogSystemLoader(config).load()
        MainConfigLocationsLoader(config).load()
        MainConfigFinishingPhaseLoader(config).load()
        MainConfigEntriesLoader(config).load()
        MainConfigDiscordIntegrationLoader(config).load()
    }

    /**
     * Removes configurations from cache that no longer exist on disk.
     *
     * This handles the case where a minigame folder has been deleted
     * but the configuration was still cached.
     *
     * @param present Set of folder names that currently exist on disk
     */
    private fun removeFromCache(present: Set<String>) {
        // Cache keys are compared as plain strings against folder names; an id taken from a path
        // that is not under a folder, such as "config.yml", is never in the present set and is
        // dropped on the next scan.
        val keys = configs.keys.map { it.value }
        val toRemove = keys - present

        Services.loggerService.testing("Game files to be removed: [${toRemove.size}]")

        if (toRemove.isNotEmpty()) {
            toRemove.toSet().forEach {
                configs.remove(MinigameId(it))
            }
        }
    }
}
