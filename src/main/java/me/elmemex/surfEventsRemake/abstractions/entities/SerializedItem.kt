/*
 * Holds an item in string-serialized form together with a slot number.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

data class SerializedItem(val itemSerialized: String, val slotNumber: Int)
