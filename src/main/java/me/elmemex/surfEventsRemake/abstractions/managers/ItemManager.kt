/*
 * Moves items between players, kits and item files. A player's inventory is serialized to a set of
 * SerializedItem, and kits are loaded as sets from a file path. ItemStack lists are read from,
 * written to, appended to, or trimmed by index in files named by path.
 */
package me.elmemex.surfEventsRemake.abstractions.managers

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SerializedItem
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

import org.bukkit.inventory.ItemStack

interface ItemManager {
    fun giveMinigameStartingItems(gameId: MinigameId)
    fun giveItems(player: PlayerEntity, items: Set<SerializedItem>)
    fun serializeInventory(player: PlayerEntity): Set<SerializedItem>
    fun loadKitItems(filePath: String): Set<SerializedItem>
    fun deserializeItemList(filePath: String): List<ItemStack>
    fun serializeItemList(filePath: String, items: List<ItemStack>): List<String>
    fun removeItemFromFile(itemIndex: Int, filePath: String)
    fun addItemsToFile(itemList: List<ItemStack>, filePath: String)
}
