/*
 * Holds one serialized item string together with its slot number.
 */
package me.elmemex.surfEventsRemake.lite.extra.migration

data class NewItemEntry(
    val itemSerialized: String,
    val slotNumber: Int
)
