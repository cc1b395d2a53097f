package me.elmemex.surfEventsRemake.abstractions.entities

/**
 * amount defaults to 1 and metaData to an empty map.
 */
data class MenuItemEntity (
  val name: String,
  val description: List<String>,
  val type: String,
  val amount: Int = 1,
  val metaData: Map<String, String> = emptyMap(),
)
