/*
 * Turns block-data strings into BlockData through Bukkit and caches each successful result per
 * string in a concurrent map that both parse methods share; failed strings are never cached.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import java.util.concurrent.ConcurrentHashMap
import org.bukkit.Bukkit
import org.bukkit.block.data.BlockData

object BlockDataParser {

    private val cache = ConcurrentHashMap<String, BlockData>()

    fun parse(blockDataString: String): BlockData? {
        cache[blockDataString]?.let { return it }

        return try {
            val data = Bukkit.createBlockData(blockDataString)
            // putIfAbsent returns an entry another thread stored first, so racing callers get the
            // same instance.
            cache.putIfAbsent(blockDataString, data) ?: data
        } catch (ex: IllegalArgumentException) {
            null
        }
    }


    fun parseOrThrow(blockDataString: String): BlockData =
        cache[blockDataString] ?: run {
            val data = Bukkit.createBlockData(blockDataString)
            cache.putIfAbsent(blockDataString, data) ?: data
        }


    fun clearCache() {
        cache.clear()
    }
}
