/*
 * Tests the admin menus on the test server with an op Admin and a plain player Pat, joined once
 * for the class. Tests open menus by command and click slots, sometimes with the right button.
 * They check the output, the item types in the open top inventory and the lore of single items.
 * Games are created by name and cancelled with -all at the end of a test, so no game keeps
 * running.
 */
package me.elmemex.surfEventsRemake.menu

import me.elmemex.surfEventsRemake.ServerTest
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Material
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.File
import java.time.LocalDate
import java.util.UUID

/** The admin menus: main menu, events list and its pages, running-events selector, stats, schedule. */
class MenusTest : ServerTest() {
    private fun top(name: String) = server.getPlayerExact(name)!!.openInventory.topInventory
    /**
     * Joins all lore lines of an item as plain text, one per line, for contains checks.
     */
    private fun lore(name: String, slot: Int) =
        top(name).getItem(slot)!!.itemMeta.lore()!!.joinToString("\n") { PlainTextComponentSerializer.plainText().serialize(it) }

    @BeforeAll
    fun admin() {
        run("tick 21", "join Admin", "op Admin", "join Pat")
    }

    @Test
    fun `the main menu leads to the create help, the events list, the stats and the main config`() {
        val menu = run("as Admin /event menu", "tick 1")
        assertTrue(menu.contains("[Admin]   slot 3: CHAIN_COMMAND_BLOCK x1 \"Edit Config.yml\""), menu)
        assertTrue(run("click Admin 0").contains("[Admin] Creating new Events:"))
        // The menu is reopened before each click: slot 1 is the events list with a next arrow, 2
        // the stats with a previous arrow, 3 the main config.
        listOf(1 to "slot 53: ARROW x1 \"Next-page\"", 2 to "slot 45: ARROW x1 \"Previous-page\"", 3 to "slot 5: HEART_OF_THE_SEA").forEach { (slot, shown) ->
            run("as Admin /event menu", "tick 1")
            assertTrue(run("click Admin $slot", "tick 1").contains(shown), "$slot")
        }
        // Pat lacks the permission for the menu, and the console cannot open the list because it
        // is no player.
        assertTrue(run("as Pat /event menu", "/event list").let { it.contains("[Pat] You don't have permission") && it.contains("[console] You must be a player") })
    }

    @Test
    fun `the events list pages through more than 45 games, starts one on a left click and edits one on a right click`() {
        (1..46).forEach { run("as Admin /event create spleef l$it") }
        run("as Admin /event list", "tick 1")
        assertEquals(45, (0..44).count { top("Admin").getItem(it) != null })
        run("click Admin 53", "tick 1")
        assertTrue(top("Admin").getItem(0) != null)
        // The second page shows only the 46th game in slot 0.
        assertNull(top("Admin").getItem(1), "the first page's items are gone")
        run("click Admin 53", "tick 1")
        // Next on the last page stays there.
        assertNull(top("Admin").getItem(1), "no page past the last")
        run("click Admin 45", "tick 1")
        assertEquals(45, (0..44).count { top("Admin").getItem(it) != null })

        // A right click opens the game's edit menu.
        assertTrue(run("click Admin 0 right", "tick 1").contains("[Admin] menu: Chest (18 slots)"))
        run("close Admin", "as Admin /event list", "tick 1")
        // A left click starts the game and closes the menu.
        assertTrue(run("click Admin 0", "tick 1").let { it.contains("starts soon") && it.contains("[Admin] menu closed") })
        run("/event cancel -all", "tick 1")
    }

    @Test
    fun `with two games running, a bare event opens the selector, a left click joins and an admin's right click cancels`() {
        run("as Admin /event create sumo r1", "as Admin /event create topkiller r2")
        // The topkiller game gets one respawn location before the reload and start.
        edit("games/r2/config.yml", "locations.respawn-locations" to listOf("world,10,64,10"))
        run("/event reload", "as Admin /event start r1", "as Admin /event start r2", "tick 1")
        // With two games running, a bare /event opens the selector instead of joining.
        run("as Pat /event", "tick 1")
        assertTrue(!lore("Pat", 0).contains("Right click to cancel"))
        // For a player without admin rights, the lore has no cancel hint and a right click does
        // not cancel.
        assertTrue(!run("click Pat 0 right", "tick 1").contains("cancelled"))
        assertTrue(run("click Pat 0", "tick 1").contains("[Pat] You joined Sumo!"))
        run("as Admin /event", "tick 1")
        assertTrue(lore("Admin", 1).contains("Right click to cancel this event."))
        // An admin's right click on slot 1 cancels Top Killer and names the admin.
        assertTrue(run("click Admin 1 right", "tick 1").contains("The event Top Killer was cancelled by Admin."))
        run("/event cancel -all", "tick 1")
    }

    @Test
    fun `the stats menu shows a head per player, the most wins first`() {
        run("as Admin /event stats add Pat l1 5", "as Admin /event stats add Admin l1 1")
        // An empty stats file for an unknown player must not stop the menu from opening.
        File(pluginFolder, "stats/${UUID.randomUUID()}.json").writeText("")
        run("as Admin /event menu", "tick 1", "click Admin 2", "tick 1")
        assertEquals(Material.PLAYER_HEAD, top("Admin").getItem(0)!!.type)
        // Pat has 5 wins and Admin 1, so Pat's head comes first.
        assertTrue(lore("Admin", 0).contains("Pat") && lore("Admin", 1).contains("Admin"), lore("Admin", 0))
    }

    @Test
    fun `the schedule menu shows today's games and another day's on its button`() {
        val today = LocalDate.now().dayOfWeek
        val other = today.plus(1)
        // s1 runs only tomorrow and random runs every day, so today shows one entry.
        edit("config.yml", "schedule" to listOf("s1,18:00,${other.name.lowercase()}", "random,20:30"))
        run("as Admin /event create spleef s1", "/event reload")
        val shown = run("as Admin /events", "tick 1")
        assertTrue(shown.contains("slot 0:") && !shown.contains("slot 1:") && shown.contains("WHITE_WOOL"), shown)
        assertTrue(lore("Admin", 0).contains("20:30"))
        // Day buttons sit at 46 + value % 7, Sunday (7) at 46 up to Saturday (6) at 52; e.g.
        // Monday (1) is slot 47.
        val day = run("click Admin ${46 + other.value % 7}", "tick 1")
        // The chosen day shows s1 as Spleef plus the daily random entry.
        assertTrue(day.contains("slot 0: DIAMOND_SHOVEL x1 \"Spleef\"") && day.contains("slot 1:"), day)
    }
}
