package me.elmemex.surfEventsRemake.lite.bukkit.file

import java.io.File

/**
 * Matches by suffix after a dot, so "a.yml".checkExtension("yml") is true and "yml" alone is
 * false.
 */
fun String.checkExtension(extension: String): Boolean {
    return this.endsWith(".$extension")
}

/**
 * The `FileFactory` interface manipulates different files in the plugin's data folder (usually YML or TXT).
 */
interface FileFactory {
    /**
     * Returns whether the specified file exists.
     *
     * @param filePath The path of the file to be checked.
     * @return True if the file exists, false otherwise.
     */
    fun checkFileExistence(filePath: String): Boolean

    /**
     * Creates a new file at the specified path.
     *
     * @param filePath The path of the file to be created.
     */
    fun createFile(filePath: String)

    /**
     * Paths for these methods are relative. The implementation resolves them against the plugin's
     * data folder.
     */
    fun deleteFile(filePath: String)

    /**
     * Creates a single directory level. Missing parents are not created here.
     */
    fun createDirectory(dirPath: String)

    /**
     * Writes the specified content to the file at the specified path.
     *
     * @param filePath  The path of the file to be written to.
     * @param content   The content to be written to the file.
     * @param overwrite Whether the file should be overwritten or appended.
     */
    fun writeOnFile(filePath: String, content: String, overwrite: Boolean = false)

    /**
     * Returns a list of filenames in the specified directory.
     *
     * @param path The path of the directory to be searched.
     * @return A collection of filenames in the directory.
     */
    fun getDirectoryFileNames(path: String): Collection<String>

    /**
     * Takes an absolute or already-resolved File instead of a path relative to the data folder.
     */
    fun getDirectoryFileNames(file: File): Collection<String>

    /**
     * Updates the value of the specified key in the specified file.
     *
     * @param key      The key to be updated.
     * @param newValue The new value to be set.
     * @param filePath The path of the file to be updated.
     */
    fun updateValue(key: String, newValue: Any, filePath: String)

    /**
     * Returns the current value of the specified key in the specified file.
     *
     * @param key      The key to be checked.
     * @param filePath The path of the file to be checked.
     * @return The current value of the key in the file, or null if the key is not found.
     */
    fun getCurrentValue(key: String, filePath: String): Any?

    /**
     * Updates the main config values with those from the default config file.
     *
     * Keys present in the default config but missing from the existing config file are added.
     */
    fun updateMainConfigValues()

    /**
     * Updates the game config values with those from the default game file.
     *
     * Keys present in the default game file but missing from the existing game config file are added.
     */
    fun updateGameFileValues(gameName: String)

    /**
     * Saves serialized content to the specified file, overwriting it.
     */
    fun saveSerializedContent(content: String, filePath: String)

    /**
     * Returns an absolute path, unlike the relative paths the other methods accept.
     */
    fun getGamesFolderPath(): String
}
