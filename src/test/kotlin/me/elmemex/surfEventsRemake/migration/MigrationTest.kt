/*
 * Tests the one-time migration of the old plug-in's files. Old game files go under games/ and
 * data/ in the old layout: a spleef game with announce messages and a map, a topkiller game with
 * locations and a Base64 kit, and one with an unknown type. An op asks for the migration and
 * confirms it. The test then reads the new game folders, checks what moved and how values were
 * converted, and checks that a second confirm is refused.
 */
package me.elmemex.surfEventsRemake.migration

import com.google.gson.JsonParser
import me.elmemex.surfEventsRemake.ServerTest
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.bukkit.util.io.BukkitObjectOutputStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64

class MigrationTest : ServerTest() {
    /**
     * Creates missing parent folders before writing the text.
     */
    private fun put(path: String, text: String) = File(pluginFolder, path).apply { parentFile.mkdirs() }.writeText(text)

    /** An item as the old plug-in stored it: Base64 of a Bukkit object stream. */
    private fun oldItem(item: ItemStack): String {
        val bytes = ByteArrayOutputStream()
        BukkitObjectOutputStream(bytes).use { it.writeObject(item) }
        return Base64.getEncoder().encodeToString(bytes.toByteArray())
    }

    @Test
    fun `an op migrates the old game files once, an unknown type is reported and skipped`() {
        run("tick 20", "join Steve", "op Steve")
        val map = """{"world,1,64,2":"minecraft:snow_block"}"""
        val locations = """[{"world":"world","x":1.234,"y":64.0,"z":-3.5,"yaw":90.0,"pitch":0.0}]"""
        // The old key and placeholder are expected to become messages.announce and %game_name%.
        put("games/old1.yml", "event-type: spleef\nannounce-message:\n- '%surfevents_current_game% starts soon'\n- '%surfevents_current_game% starts soon'\n")
        put("data/old1/map.json", map)
        put("data/old1/locations.json", locations)
        put("games/old2.yml", "event-type: topkiller\n")
        put("data/old2/locations.json", locations)
        // The old kit format pairs a Slot with the Base64 item from oldItem.
        put("data/old2/gamekit.json", """[{"Slot":3,"Item":"${oldItem(ItemStack(Material.DIAMOND_SWORD))}"}]""")
        put("games/old3.yml", "event-type: nosuchtype\n")

        // The bare command only asks for confirmation.
        assertTrue(run("as Steve /surfeventsmigration").contains("[Steve] [Click here to confirm the migration]"))
        run("as Steve /surfeventsmigration confirm")
        // The migration messages show up in the output of the following ticks.
        val out = run("tick 25")

        assertTrue(out.contains("[Steve] Invalid minigame type nosuchtype!"))
        // The unknown type is reported and no folder is made for it.
        assertFalse(File(pluginFolder, "games/old3").exists())
        val old1 = yaml("games/old1/config.yml")
        assertEquals("spleef", old1.getString("meta.event-type"))
        assertEquals(listOf("%game_name% starts soon", "%game_name% starts soon"), old1.getStringList("messages.announce"))
        assertEquals(map, File(pluginFolder, "games/old1/map.json").readText())
        // The map is moved, so the old copy is gone.
        assertFalse(File(pluginFolder, "data/old1/map.json").exists())
        // Coordinates are rounded to two decimals with a trailing .0 dropped: 1.234 becomes 1.23,
        // 64.0 becomes 64, 90.0 becomes 90.
        assertEquals(listOf("world,1.23,64,-3.5,90,0"), yaml("games/old2/config.yml").getStringList("locations.respawn-locations"))
        val kit = JsonParser.parseString(File(pluginFolder, "games/old2/items.json").readText()).asJsonArray[0].asJsonObject
        assertEquals(3, kit["slotNumber"].asInt)
        // The new kit stores the slot as slotNumber and the item as Base64 that
        // ItemStack.deserializeBytes reads.
        val item = ItemStack.deserializeBytes(Base64.getDecoder().decode(kit["itemSerialized"].asString))
        assertEquals(Material.DIAMOND_SWORD, item.type)

        assertTrue(run("as Steve /surfeventsmigration confirm").contains("You already did the migration process."))
    }
}
