/*
 * Holds one slot number with its item string, in that order.
 */
package me.elmemex.surfEventsRemake.lite.extra.migration

data class OldItemEntry(
    val Slot: Int,
    val Item: String
)
