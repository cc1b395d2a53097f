/*
 * Adapts a Bukkit ConfigurationSection to the ConfigSection interface, resolving each path
 * relative to the wrapped section. Missing values come back as Bukkit's defaults, or "" for
 * strings.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.config

import me.elmemex.surfEventsRemake.abstractions.config.ConfigSection

import org.bukkit.configuration.ConfigurationSection

// Conf para secciones especificas de un config
class BukkitConfigSection(private val section: ConfigurationSection) : ConfigSection {
    /**
     * Passing true returns deep keys, so nested entries appear as dotted paths alongside their
     * parents.
     */
    override fun getKeys(): Set<String> {
        return section.getKeys(true)
    }

    override fun getString(path: String): String {
        return section.getString(path) ?: ""
    }

    /**
     * Bukkit returns 0, false or 0.0 for a missing or mismatched path in these getters.
     */
    override fun getInt(path: String): Int {
        return section.getInt(path)
    }

    override fun getBoolean(path: String): Boolean {
        return section.getBoolean(path)
    }

    override fun getDouble(path: String): Double {
        return section.getDouble(path)
    }

    /**
     * Only direct child keys are used. A child that is itself a section becomes a nested map whose
     * values are stringified with toString; any other child is returned as its raw object.
     */
    override fun keyValueMap(): Map<String, Any> {
        return section.getKeys(false).associateWith {
            if (section.get(it) is ConfigurationSection) {
                val sectionValues = (section.get(it) as ConfigurationSection).keyValueMapSection()
                buildMap {
                    sectionValues.forEach { (k, v) ->
                        put(k, v.toString())
                    }
                }
            } else {
                section.get(it)!!
            }
        }
    }


}
