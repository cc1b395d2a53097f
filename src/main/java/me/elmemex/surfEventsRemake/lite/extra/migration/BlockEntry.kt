/*
 * Holds one block's integer coordinates and its block data as a string.
 */
package me.elmemex.surfEventsRemake.lite.extra.migration

data class BlockEntry(
    val x: Int,
    val y: Int,
    val z: Int,
    val blockDataString: String
)
