/*
 * Tests the event edit menu and its section editors on the test server, with one op Admin and
 * three games made once for the class. Helpers find menu items by the end of their plain display
 * name, click them and reopen a game's edit menu at a section slot. Tests then send chat lines and
 * commands to the open edit sessions. They check the YAML and JSON files those sessions write, and
 * they check that normal chat works again once a session ends with done or cancel.
 */
package me.elmemex.surfEventsRemake.menu

import me.elmemex.surfEventsRemake.ServerTest
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.File

/** The event edit menu, the section editors of a game and of config.yml, and their chat sessions. */
class ConfigEditorTest : ServerTest() {
    /**
     * Turns Adventure components into plain text so display names and lore can be compared as
     * strings.
     */
    private val plain = PlainTextComponentSerializer.plainText()
    private fun top() = server.getPlayerExact("Admin")!!.openInventory.topInventory
    /**
     * Looks through the 45 upper slots for the first item whose plain display name ends with the
     * key; first throws when none matches, failing the test.
     */
    private fun slotOf(key: String) = (0 until 45).first { top().getItem(it)?.itemMeta?.displayName()?.let(plain::serialize)?.endsWith(key) == true }
    /**
     * Clicks the key's item and gives a tick after the click and after the follow-ups, returning
     * all output.
     */
    private fun click(key: String, vararg then: String) = run("click Admin ${slotOf(key)}", "tick 1", *then, "tick 1")
    /**
     * Sections are chosen by slot number in a freshly opened edit menu of the game.
     */
    private fun section(game: String, slot: Int) = run("close Admin", "as Admin /event edit $game", "tick 1", "click Admin $slot", "tick 1")

    @BeforeAll
    fun games() {
        // Spleef, sumo and topkiller games are made so type-specific buttons can be checked:
        // spleef's map save, sumo's team kits, topkiller's respawn list.
        run("tick 21", "join Admin", "op Admin", "as Admin /event create spleef e1", "as Admin /event create sumo e2",
            "as Admin /event create topkiller e3")
    }

    @Test
    fun `the edit menu offers the sections, the map save of spleef, the team kits of sumo and the main config`() {
        val spleef = run("as Admin /event edit e1", "tick 1")
        assertTrue(spleef.contains("slot 6: MUSIC_DISC_5") && spleef.contains("slot 9: STRUCTURE_VOID") && spleef.contains("slot 10: WOODEN_SWORD"), spleef)
        // Slot 9 of spleef is the map save, which warns that it can be slow.
        assertTrue(run("click Admin 9").contains("[Admin] Warning: This process can take some time"))
        // For sumo, slot 9 opens team kit setup instead, starting with the red team.
        assertTrue(section("e2", 9).contains("slot 0: CHEST x1 \"Setup red team kit\""))
        assertTrue(run("close Admin", "as Admin /event edit main_config", "tick 1").contains("slot 5: HEART_OF_THE_SEA"))
        // main_config opens the config.yml editor, while an unknown name only gets the error.
        assertTrue(run("close Admin", "as Admin /event edit nosuch", "tick 1").contains("[Admin] This event doesn't exist"))
        assertTrue(section("e1", 8).contains("slot 0: REDSTONE_LAMP"))
        // Slot 49 goes back to the game's edit menu, the 18-slot chest.
        assertTrue(run("click Admin 49", "tick 1").contains("[Admin] menu: Chest (18 slots)"))
    }

    @Test
    fun `each key of a section shows its own value, with a key of an older version first in the file`() {
        // mapOf(...) + a map keeps insertion order, so old-setting becomes the first key of
        // settings in the file.
        edit("games/e2/config.yml", "settings" to mapOf("old-setting" to 1) + yaml("games/e2/config.yml").getConfigurationSection("settings")!!.getValues(false))
        run("/event reload")
        section("e2", 3)
        // The lore must show round-time's own value 60, so the extra key ahead of it must not
        // shift the values.
        assertEquals("60", top().getItem(slotOf("round-time"))!!.itemMeta.lore()!!.map(plain::serialize).last())
    }

    @Test
    fun `a game's section editor toggles a boolean, takes numbers, text, lists and locations in chat, and cancel changes nothing`() {
        section("e1", 0)
        click("enable-random")
        // Starting from true, one click stores false in the file and shows it in the lore.
        assertFalse(yaml("games/e1/config.yml").getBoolean("meta.enable-random"))
        assertTrue(top().getItem(slotOf("enable-random"))!!.itemMeta.lore()!!.map(plain::serialize).contains("false"))
        click("display-name", "chat Admin <red>Arena")
        // The MiniMessage tag is stored as typed, not rendered.
        assertEquals("<red>Arena", yaml("games/e1/config.yml").getString("meta.display-name"))

        val list = click("description", "chat Admin one", "chat Admin two", "as Admin /surfedition remove 2")
        // The editor prints the list with [-] entries, and its last line shows two, the only line
        // left after the removal.
        assertTrue(list.contains("[Admin] [-]") && list.lines().last { it.startsWith("[Admin] ") } == "[Admin] two", list)
        run("chat Admin done", "tick 1")
        assertEquals(3, yaml("games/e1/config.yml").getStringList("meta.description").size)
        // Done writes the list as three entries with two last.
        assertEquals("two", yaml("games/e1/config.yml").getStringList("meta.description")[2])

        section("e1", 3)
        click("announcement-time", "chat Admin 30")
        click("money-prize", "chat Admin 2.5")
        // A whole number is stored as an Integer and a decimal as a Double.
        assertEquals(30, yaml("games/e1/config.yml").get("settings.announcement-time"))
        assertEquals(2.5, yaml("games/e1/config.yml").get("settings.money-prize"))
        click("time-limit", "chat Admin cancel")
        // A word where a number is wanted reports an error in chat.
        assertTrue(click("time-limit", "chat Admin ten").contains("[Admin] Error. Check your log file"))
        section("e1", 3)
        click("blocks", "chat Admin DIRT", "chat Admin cancel")
        // Neither cancel nor the failed input changed time-limit from 300.
        assertEquals(300, yaml("games/e1/config.yml").getInt("settings.time-limit"))
        // Cancel throws away DIRT, so the list stays as it was.
        assertEquals(listOf("SNOW_BLOCK"), yaml("games/e1/config.yml").getStringList("settings.blocks"))
        // Plain chat passes through, so the cancel also ended the chat session.
        assertTrue(run("chat Admin hello").contains("<Admin> hello"))

        section("e1", 1)
        // Done stores the player's position, moved here by tp, as the entrance.
        click("entrance", "tp Admin 10 70 -5", "chat Admin done")
        assertEquals(10.0, yaml("games/e1/config.yml").getDouble("locations.entrance.x"))
        assertEquals(70.0, yaml("games/e1/config.yml").getDouble("locations.entrance.y"))
        section("e3", 1)
        click("respawn-locations", "chat Admin here", "tp Admin 3 64 3", "chat Admin here", "chat Admin done")
        // Only the text before the first dot is compared, which keeps the world and whole x (10
        // from the earlier tp, then 3) whatever decimals follow.
        assertEquals(listOf("world,10", "world,3"), yaml("games/e3/config.yml").getStringList("locations.respawn-locations").map { it.substringBefore(".") })
    }

    @Test
    fun `done saves the inventory as the game's kit or a team's kit, which the check button gives back`() {
        val admin = server.getPlayerExact("Admin")!!
        admin.inventory.addItem(ItemStack(Material.DIAMOND, 2))
        // Slot 10 (WOODEN_SWORD) saves the current inventory as the game kit on done; the two
        // diamonds sit in slot 0.
        run("close Admin", "as Admin /event edit e1", "tick 1", "click Admin 10", "chat Admin done", "tick 1")
        assertTrue(File(pluginFolder, "games/e1/items.json").readText().contains("\"slotNumber\": 0"))
        section("e2", 9)
        val kit = run("click Admin 0", "chat Admin done", "tick 1")
        assertTrue(File(pluginFolder, "games/e2/red_kit.json").readText().contains("\"slotNumber\": 0"))
        // Normal chat after done shows the kit session has ended.
        assertTrue(run("chat Admin hi").contains("<Admin> hi"), kit)
        admin.inventory.clear()
        // Slot 1 gives the saved red kit back, so the cleared inventory holds the diamonds again.
        run("click Admin 1", "tick 1")
        assertTrue(run("status Admin").contains("DIAMOND x2"))
        // Clearing again leaves Admin's inventory empty for later tests.
        admin.inventory.clear()
    }

    @Test
    fun `the main config editor writes config_yml and returns to the main config menu`() {
        // Main menu slot 3 opens the config.yml editor, and its slot 1 the settings section.
        run("close Admin", "as Admin /event menu", "tick 1", "click Admin 3", "tick 1", "click Admin 1", "tick 1")
        click("use-scoreboards")
        assertFalse(yaml("config.yml").getBoolean("settings.use-scoreboards"))
        // A second toggle restores use-scoreboards to true, which is checked below.
        click("use-scoreboards")
        // The prompt shows the value from before the input: 3 here, then 5 on the next click.
        assertTrue(click("inventory-login-delay", "chat Admin 5").contains("The current values is: 3"))
        assertTrue(click("inventory-login-delay", "chat Admin cancel").contains("The current values is: 5"))
        val done = click("allowed-commands", "chat Admin spawn", "as Admin /surfedition remove 0", "chat Admin done")
        // Done on a list gives the list message and not the location message.
        assertTrue(done.contains("[Admin] List values updated!") && !done.contains("New location"), done)
        val config = yaml("config.yml")
        assertTrue(config.getBoolean("settings.use-scoreboards"))
        assertEquals(5, config.getInt("settings.inventory-login-delay"))
        assertEquals(listOf("team", "msg", "tell", "spawn"), config.getStringList("settings.allowed-commands"))
        // Slot 49 leads back to the main config menu.
        assertTrue(run("click Admin 49", "tick 1").contains("slot 5: HEART_OF_THE_SEA"))
        // The events list must not show config.yml as a game.
        assertFalse(run("close Admin", "as Admin /event list", "tick 1").contains("BARRIER"), "config.yml is no game")
    }
}
