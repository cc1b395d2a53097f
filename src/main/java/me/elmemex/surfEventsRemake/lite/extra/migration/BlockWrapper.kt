/*
 * Groups the block entries built by GsonMigration.convertBack into one list.
 */
package me.elmemex.surfEventsRemake.lite.extra.migration

data class BlockWrapper(
    val blocks: List<BlockEntry>
)
