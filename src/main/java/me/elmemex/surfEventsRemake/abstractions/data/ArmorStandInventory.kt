/*
 * Holds an armor stand's helmet material by name, defaulting to AIR.
 */
package me.elmemex.surfEventsRemake.abstractions.data

data class ArmorStandInventory(
    val helmetMaterialName: String = "AIR"
)
