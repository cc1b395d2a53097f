/*
 * Converts older JSON and serialized data into compact strings and entries. Location and
 * build-arena lists are read with Gson and rewritten as comma-separated numbers rounded to two
 * decimals. Coordinate-keyed block maps become a BlockWrapper. Inventory items are decoded from
 * Base64 Bukkit object streams and re-encoded with serializeAsBytes. The class keeps no state
 * between calls.
 */
package me.elmemex.surfEventsRemake.lite.extra.migration

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayInputStream
import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Base64
import java.util.Locale

import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.inventory.ItemStack
import org.bukkit.util.io.BukkitObjectInputStream

class GsonMigration {
    fun jsonToYamlList(jsonFile: File): List<String> {
        val gson = Gson();
        val type = object : TypeToken<List<RespawnEntry>>() {}.type
        val entries: List<RespawnEntry> = gson.fromJson(jsonFile.readText(), type);
        Services.loggerService.testing("[LOCATIONS] Old list was: $entries");

        // Locale.US fixes the dot as decimal separator. #.## rounds to two places and drops
        // trailing zeros, so 12.3456 becomes 12.35 and 64.0 becomes 64.
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US));

        val newList = entries.map { e ->
            "${e.world},${df.format(e.x)},${df.format(e.y)},${df.format(e.z)},${df.format(e.yaw)},${df.format(e.pitch)}"
        }
        Services.loggerService.testing("[LOCATIONS] New list is: $newList");
        return newList;
    }

    fun convertBack(blocksMap: Map<String, String>) : BlockWrapper {
        val blocks = blocksMap.map { (key, value) ->
            val (_, x, y, z) = key.split(",")
            BlockEntry(x.toInt(), y.toInt(), z.toInt(), value)
        }
        return BlockWrapper(blocks)
    }

    fun jsonToBuildArenaList(jsonFile: File): List<String> {
        val gson = Gson();
        val type = object : TypeToken<List<BuildArenaEntry>>() {}.type
        val entries: List<BuildArenaEntry> = gson.fromJson(jsonFile.readText(), type);
        // Format with up to 2 decimal places
        val df = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US))

        return entries.map { e ->
            // Split player to format x,y,z,yaw,pitch
            val pParts = e.player.split(",")
            // Index 0, the world name, is dropped. For example, world,1.234,64,-3.5,90,0 yields
            // 1.23,64,-3.5 and 90,0.
            val playerXYZ = "${df.format(pParts[1].toDouble())},${df.format(pParts[2].toDouble())},${df.format(pParts[3].toDouble())}"
            val playerYawPitch = "${df.format(pParts[4].toDouble())},${df.format(pParts[5].toDouble())}"

            // Split center to format x,y,z
            val cParts = e.center.split(",")
            val centerXYZ = "${df.format(cParts[1].toDouble())},${df.format(cParts[2].toDouble())},${df.format(cParts[3].toDouble())}"

            "$playerXYZ,$playerYawPitch;$centerXYZ"
        }
    }

    /**
     * Reads one object from the decoded bytes through Bukkit's object stream. The cast throws if
     * the stored object is not an ItemStack.
     */
    fun deserializeOld(data: String): ItemStack {
        val bytes = Base64.getDecoder().decode(data)
        val bis = ByteArrayInputStream(bytes)
        val ois = BukkitObjectInputStream(bis)
        return ois.readObject() as ItemStack
    }


    fun serializeNew(item: ItemStack): String {
        val rawData = item.serializeAsBytes()
        return Base64.getEncoder().encodeToString(rawData)
    }

    fun convertInventoryJson(jsonFile: File): List<NewItemEntry> {
        val gson = Gson()
        val type = object : TypeToken<List<OldItemEntry>>() {}.type
        val oldEntries: List<OldItemEntry> = gson.fromJson(jsonFile.readText(), type)

        // Slots carry over unchanged. One undecodable Item string stops the whole conversion with
        // an exception.
        return oldEntries.map { old ->
            val itemStack = deserializeOld(old.Item)
            val newSerialized = serializeNew(itemStack)
            NewItemEntry(newSerialized, old.Slot)
        }
    }


}
