@file:JvmName("ConfigRepositoryImplKt")

package me.elmemex.surfEventsRemake.lite.bukkit.config

import org.bukkit.configuration.ConfigurationSection

/**
 * Extension function that flattens a configuration section into a key-value map.
 *
 * This is useful for processing configuration sections with nested values.
 *
 * Example usage:
 * ```yaml
 * commands:
 *   join: "example.join"
 *   leave: "example.leave"
 *
 * Calling keyValueMapSection() on the "commands" section would return:
 * - "join" to "example.join"
 * - "leave" to "example.leave"
 * ```
 *
 * @return A map of key paths to their values
 */
fun ConfigurationSection.keyValueMapSection(): Map<String, Any> {
    // Deep keys include section paths too, so parent sections appear as entries next to their leaf
    // values.
    return getKeys(true)
        .map { it to this[it] }
        .associate { it.first to it.second!! }
}
