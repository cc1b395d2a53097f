/*
 * Moves items between player inventories and JSON files under the plugin's data folder. Two file
 * shapes are used: lists of slot-tagged SerializedItem entries for starting items and kits, and
 * plain lists of encoded item strings for item lists. Reads go through Gson, and syntax or IO
 * errors are logged and turned into null, which each caller maps to an empty result, a skip or an
 * early return. Decoded entries become a slot-to-ItemStack map that applyItems writes into the
 * player's Bukkit inventory. Writes rebuild the whole string list in memory and replace the file's
 * text through the shared JsonParser.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.File
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SerializedItem
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.abstractions.managers.ItemManager
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.deserializeString
import me.elmemex.surfEventsRemake.lite.bukkit.utils.inventoryToMap
import me.elmemex.surfEventsRemake.lite.bukkit.utils.serializeItem
import me.elmemex.surfEventsRemake.lite.bukkit.utils.JsonParser
import org.bukkit.inventory.ItemStack

class BukkitItemManager : ItemManager {
    /**
     * Its logger receives the JSON parse errors; other failures go to loggerService.
     */
    private val jsonParser: JsonParser = Adapters.jsonParser

    private val loggerService: LoggerService = Services.loggerService
    private val factoryRepository: MinigameFactoryRepository = Repositories.minigameFactoryRepository

    override fun giveMinigameStartingItems(gameId: MinigameId) {
        // Nothing happens unless the game is currently running.
        val game = factoryRepository.getGameRunning(gameId) ?: return
        // The path is relative to the data folder, so a game id "x" reads games/x/items.json; a
        // missing file yields an empty set and no items are given.
        val items = readItemsFromFile("games/${gameId.value}/items.json")
        game.players.filter { it.state == PlayerState.ACTIVE }.forEach { player ->
            if (items == null) return@forEach
            // The strings are decoded again for each active player, and if two entries share a
            // slot, the later one in iteration order wins in the map.
            applyItems(player.player, items.associate {
                it.slotNumber to it.itemSerialized.deserializeString()
            })
        }
    }

    override fun loadKitItems(filePath: String): Set<SerializedItem> {
        // Turns both the missing-file and parse-failure cases into an empty set, so callers never
        // see null.
        return readItemsFromFile(filePath) ?: emptySet()
    }

    /**
     * Returns an empty set for a missing file or an IllegalStateException, but null for JSON
     * syntax or IO errors and for an empty file, so callers can tell an unreadable file apart from
     * a missing one.
     */
    private fun readItemsFromFile(filePath:String): Set<SerializedItem>? {
        try {
            val itemsFile = File(SurfEvents.instance.dataFolder, filePath)
            if(!itemsFile.exists()) return emptySet()
            return itemsFile.reader().use {
                try {
                    Gson().fromJson<List<SerializedItem>>(it, object : TypeToken<List<SerializedItem>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    jsonParser.logger.error("Error trying to read ${itemsFile.name}: ${e.message}")
                    e.printStackTrace()
                    null
                } catch (e: JsonIOException) {
                    jsonParser.logger.error("Error trying to read ${itemsFile.name}: ${e.message}")
                    e.printStackTrace()
                    null
                }
            }?.toSet()
        } catch (e: IllegalStateException) {
            loggerService.error("Unable to parse starting items from file $filePath")
            return emptySet()
        }
    }

    override fun giveItems(player: PlayerEntity, items: Set<SerializedItem>){
        // Same slot mapping as the starting items, applied to one player whatever their state.
        applyItems(player, items.associate {
            it.slotNumber to it.itemSerialized.deserializeString()
        })
    }

    override fun serializeInventory(player: PlayerEntity): Set<SerializedItem> {
        // Each inventory slot becomes one entry holding its index and encoded stack, so giveItems
        // can put every stack back in the same slot.
        return player.inventoryToMap().map {
            SerializedItem(
                itemSerialized = it.value.serializeItem(),
                slotNumber = it.key
            )
        }.toSet()
    }

    /**
     * If the player has no Bukkit counterpart, toBukkit gives null and every setItem is skipped;
     * slots not in the map keep their current contents.
     */
    private fun applyItems(player: PlayerEntity, items: Map<Int, ItemStack>) {
        items.forEach { (slot, item) ->
            player.toBukkit()?.inventory?.setItem(slot, item)
        }
    }

    /**
     * Reads a plain JSON array of encoded strings in file order; a missing, empty or malformed
     * file, or an IllegalStateException, gives an empty list.
     */
    override fun deserializeItemList(filePath: String): List<ItemStack> {
        try {
            val itemsFile = File(SurfEvents.instance.dataFolder, filePath)
            if(!itemsFile.exists()) return emptyList()
            return itemsFile.reader().use {
                try {
                    Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    jsonParser.logger.error("Error trying to read ${itemsFile.name}: ${e.message}")
                    e.printStackTrace()
                    null
                } catch (e: JsonIOException) {
                    jsonParser.logger.error("Error trying to read ${itemsFile.name}: ${e.message}")
                    e.printStackTrace()
                    null
                }
            }?.map { it.deserializeString() }?.toList() ?: listOf()
        } catch (e: IllegalStateException) {
            loggerService.error("Unable to parse starting items from file $filePath")
            return emptyList()
        }
    }

    override fun serializeItemList(filePath: String, items: List<ItemStack>): List<String> {
        // Encodes each stack in order; the result is returned rather than written to the file.
        return items.map { it.serializeItem() }
    }

    /**
     * A missing file throws IllegalStateException. An index outside 0 until the stored size makes
     * removeAt throw, and the file is left unwritten, as is a file that can't be parsed.
     */
    override fun removeItemFromFile(itemIndex: Int, filePath: String) {
        Services.loggerService.testing("removeItemFromFile called | index=$itemIndex filePath=$filePath")

        val itemsFile = File(SurfEvents.instance.dataFolder, filePath)
        Services.loggerService.testing("Resolved file path: ${itemsFile.absolutePath}")

        if (!itemsFile.exists()) {
            Services.loggerService.testing("File does not exist: ${itemsFile.absolutePath}")
            throw IllegalStateException("File $filePath doesn't exist")
        }

        Services.loggerService.testing("Parsing JSON content from file")

        // Reads the same string array that deserializeItemList decodes, so an index taken from
        // that list points to the same entry here.
        val items = itemsFile.reader().use {
            try {
                Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
            } catch (e: JsonSyntaxException) {
                jsonParser.logger.error("Error trying to read ${itemsFile.name}: ${e.message}")
                e.printStackTrace()
                null
            } catch (e: JsonIOException) {
                jsonParser.logger.error("Error trying to read ${itemsFile.name}: ${e.message}")
                e.printStackTrace()
                null
            }
        }?.toMutableList() ?: return

        Services.loggerService.testing("Items parsed from JSON: ${items.size}")
        Services.loggerService.testing("Attempting to remove item at index=$itemIndex")

        items.removeAt(itemIndex)

        Services.loggerService.testing("Item removed. New size: ${items.size}")
        Services.loggerService.testing("Writing updated content back to JSON")

        // The whole remaining list is re-encoded and replaces the file, so removing index 1 from
        // [a, b, c] writes [a, c].
        val json = jsonParser.parseToJsonFromContent(items)
        itemsFile.writeText(json)

        Services.loggerService.testing("removeItemFromFile finished")
    }

    override fun addItemsToFile(itemList: List<ItemStack>, filePath: String) {
        val itemsFile = File(SurfEvents.instance.dataFolder, filePath)
        Services.loggerService.testing("Resolved file path: ${itemsFile.absolutePath}")
        // Missing parent directories and the file itself are created, so the read below always has
        // a file to open.
        if (!itemsFile.exists()) {
            Services.loggerService.testing("File does not exist: ${itemsFile.absolutePath}")
            itemsFile.parentFile.mkdirs()
            itemsFile.createNewFile()
        }

        Services.loggerService.testing("Parsing JSON content from file")

        val items = itemsFile.reader().use {
            try {
                Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
            } catch (e: JsonSyntaxException) {
                jsonParser.logger.error("Error trying to read ${itemsFile.name}: ${e.message}")
                e.printStackTrace()
                null
            } catch (e: JsonIOException) {
                jsonParser.logger.error("Error trying to read ${itemsFile.name}: ${e.message}")
                e.printStackTrace()
                null
            }
        }?.toMutableList() ?: mutableListOf()

        Services.loggerService.testing("Items parsed from JSON: ${items.size}")

        // New stacks go at the end in order, so a file with 2 entries plus 3 stacks is written
        // back with 5.
        itemList.forEach { items.add(it.serializeItem()) }

        Services.loggerService.testing("Items added. New size: ${items.size}")
        Services.loggerService.testing("Writing updated content back to JSON")

        val json = jsonParser.parseToJsonFromContent(items)
        itemsFile.writeText(json)

        Services.loggerService.testing("removeItemFromFile finished")
    }
}
