package me.elmemex.surfEventsRemake.lite.bukkit.file

import java.io.File

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.configuration.file.YamlConfiguration

/**
 * The `FileFactoryImpl` class implements the [FileFactory] interface to provide file-related operations,
 * using the [SurfEvents] data folder as reference for file paths.
 */
class FileFactoryImpl : FileFactory {
    /**
     * Returns whether the specified file exists.
     *
     * @param filePath The path of the file to be checked.
     * @return True if the file exists, false otherwise.
     */
    override fun checkFileExistence(filePath: String): Boolean {
        return File(SurfEvents.instance.dataFolder, filePath).exists()
    }

    /**
     * Creates a new file at the specified path.
     *
     * @param filePath The path of the file to be created.
     */
    override fun createFile(filePath: String) {
        val file = File(SurfEvents.instance.dataFolder, filePath)
        // Parent directories are created first so that createNewFile does not fail on a nested
        // path.
        file.parentFile.mkdirs()
        file.createNewFile()
    }

    override fun createDirectory(dirPath: String) {
        File(SurfEvents.instance.dataFolder, dirPath).mkdir()
    }

    override fun deleteFile(filePath: String) {
        File(SurfEvents.instance.dataFolder, filePath).delete()
    }

    /**
     * Writes the specified content to the file at the specified path.
     *
     * @param filePath  The path of the file to be written to.
     * @param content   The content to be written to the file.
     * @param overwrite Whether the file should be overwritten or appended.
     */
    override fun writeOnFile(filePath: String, content: String, overwrite: Boolean) {
        // Missing files are created up front so that appending also works on a new path.
        if (!checkFileExistence(filePath)) {
            createFile(filePath)
        }
        val file = File(SurfEvents.instance.dataFolder, filePath)
        if (overwrite) {
            // writer() truncates the file, so the old content is replaced completely.
            file.writer().use { it.write(content) }
        } else {
            file.appendText("$content\n")
        }
    }

    /**
     * Returns a list of filenames in the specified directory.
     *
     * @param path The path of the directory to be searched.
     * @return A collection of filenames in the directory.
     */
    override fun getDirectoryFileNames(path: String): Collection<String> {
        // A missing directory is created so that listFiles has a directory to read. Otherwise it
        // would return null and the call would fail.
        if (!checkFileExistence(path)) File(SurfEvents.instance.dataFolder, path).mkdirs()
        val fileDir = File(SurfEvents.instance.dataFolder, path)
        return fileDir.listFiles().map { it.name }
    }

    override fun getDirectoryFileNames(file: File): Collection<String> {
        // listFiles returns null when the file is not a directory, and the following map call then
        // fails.
        return file.listFiles().map { it.name }
    }

    /**
     * Updates the value of the specified key in the specified file.
     *
     * @param key      The key to be updated.
     * @param newValue The new value to be set.
     * @param filePath The path of the file to be updated.
     */
    override fun updateValue(key: String, newValue: Any, filePath: String) {
        val file = File(SurfEvents.instance.dataFolder, filePath)
        Services.loggerService.testing("File is in path $filePath. Checking existence: ${file.exists()}")
        // A missing or unreadable file loads as an empty configuration. Saving it then creates the
        // file with only this key.
        val currentConfig = YamlConfiguration.loadConfiguration(file)
        // Newvalue might be a map that needs to be updated. In that case,
        // we have to update all key-value pairs in order to conserve the previous one:
        if (newValue is Map<*, *>) {
            // Each entry is written under "key.entryKey". For example, updating "spawn" with {x=1}
            // sets "spawn.x", and sibling keys under "spawn" that are not in the map are kept.
            newValue.entries.forEach {
                val key = "$key.${it.key}"
                currentConfig[key] = it.value
            }
        } else {
            currentConfig[key] = newValue
        }
        currentConfig.save(file)
    }

    /**
     * Updates the main config values with those from the default config file.
     *
     * Keys present in the default config but missing from the existing config file are added.
     */
    override fun updateMainConfigValues() {
        // Get default config first
        val inputStream = SurfEvents.instance.getResource("config.yml")!!
        // The default config is read from the plugin jar, while the existing config comes from the
        // data folder.
        val defaultConfig = YamlConfiguration.loadConfiguration(inputStream.reader())
        // Get current values
        val existingConfigFile = File(SurfEvents.instance.dataFolder, "config.yml")
        val existingConfig = YamlConfiguration.loadConfiguration(existingConfigFile)

        // Now, some values may have been added to default config resources file that aren't in the user's config
        defaultConfig.getKeys(true).forEach { k ->
            if (existingConfig.contains(k)) return@forEach
            // Only keys that are missing get a value, so values the user has changed are never
            // overwritten. getKeys(true) includes nested paths such as "a.b".
            existingConfig[k] = defaultConfig[k]
            Services.loggerService.testing("New value added to main config:$k")
        }
        // The file is saved even when no key was added.
        existingConfig.save(existingConfigFile)
    }

    /**
     * Updates the game config values with those from the default game file.
     *
     * Keys present in the default game file but missing from the existing game config file are added.
     */
    override fun updateGameFileValues(gameName: String) {
        // The game's type decides which default game file to use.
        val type = Services.minigameInfoService.getMinigameType(MinigameId(gameName))
        // Default game file for this type
        val inputStream = SurfEvents.instance.getResource("gamefiles/${type}.yml")
        // When the type has no bundled default file, the game's config is left unchanged.
        if (inputStream != null) {
            val defaultConfig = YamlConfiguration.loadConfiguration(inputStream.reader())
            val existingConfig = YamlConfiguration.loadConfiguration(File(SurfEvents.instance.dataFolder, "games/$gameName/config.yml"))

            defaultConfig.getKeys(true).forEach { k ->
                if (existingConfig.contains(k)) return@forEach
                // Missing keys are copied from the bundled default. Existing game values are kept.
                existingConfig[k] = defaultConfig[k]
                Services.loggerService.testing("New value added to main config:$k")
            }
            existingConfig.save(File(SurfEvents.instance.dataFolder, "games/$gameName/config.yml"))
        }
    }

    /**
     * Returns the current value of the specified key in the specified file.
     *
     * @param key      The key to be checked.
     * @param filePath The path of the file to be checked.
     * @return The current value of the key in the file, or null if the key is not found.
     */
    override fun getCurrentValue(key: String, filePath: String): Any? {
        val file = File(SurfEvents.instance.dataFolder, filePath)
        val currentConfig = YamlConfiguration.loadConfiguration(file)
        return currentConfig[key]
    }

    override fun saveSerializedContent(content: String, filePath: String) {
        // Always overwrites the file, so no trailing newline is added.
        writeOnFile(filePath, content, true)
    }

    override fun getGamesFolderPath(): String {
        return File(SurfEvents.instance.dataFolder, "games").absolutePath
    }
}
