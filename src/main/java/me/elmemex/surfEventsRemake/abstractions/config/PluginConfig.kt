/*
 * Declares typed, path-keyed config reads, where getSection may return null.
 */
package me.elmemex.surfEventsRemake.abstractions.config

interface PluginConfig {
    fun getString(path: String, default: String = ""): String
    fun getInt(path: String, default: Int = 0): Int
    /**
     * The default argument is true, unlike the other getters' zero or empty defaults.
     */
    fun getBoolean(path: String, default: Boolean = true): Boolean
    fun getDouble(path: String, default: Double = 0.0): Double
    fun getStringList(path: String): List<String>
    fun getSection(path: String): ConfigSection?
}
