/*
 * Read access to a configuration section by path, plus its key set and a key-value map.
 */
package me.elmemex.surfEventsRemake.abstractions.config

interface ConfigSection {
	fun getKeys(): Set<String>
	fun getString(path: String): String
	fun getInt(path: String): Int
	fun getBoolean(path: String): Boolean
	fun getDouble(path: String): Double
	fun keyValueMap(): Map<String, Any>
}
