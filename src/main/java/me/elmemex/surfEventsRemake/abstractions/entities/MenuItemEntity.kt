/*
 * Describes a menu item by its display name, lore, type name, amount and string metadata.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

data class MenuItemEntity (
  val displayName: String,
  val lore: List<String>,
  val type: String,
  val amount: Int = 1,
  val metaData: Map<String, String> = emptyMap(),
)
