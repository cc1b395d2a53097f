/*
 * Exercises the admin sub-commands of /event against one top killer game, tk, which game() creates
 * and starts once for the whole class. The tests share that running game and the players Admin, A
 * and B. A player moved in or out by one test stays that way for the next. Output returned by
 * run() is searched for messages, each prefixed with the bracketed name of the player who got it.
 */
package me.elmemex.surfEventsRemake.flow

import me.elmemex.surfEventsRemake.ServerTest
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.File

/** The admin's /event sub-commands on a running top killer game. */
class EventCommandsTest : ServerTest() {
    /**
     * Reads a player's win count from stats/<uuid>.json with a regex on the "wins" field. It
     * throws if the player is offline, the file is missing or no "wins" field matches.
     */
    private fun wins(name: String) =
        Regex("\"wins\": (\\d+)").find(File(pluginFolder, "stats/${server.getPlayerExact(name)!!.uniqueId}.json").readText())!!.groupValues[1].toInt()

    @BeforeAll
    fun game() {
        // Admin is op so the admin sub-commands pass. A and B stay plain players, so later tests
        // can check refusals such as A trying to kick.
        run("tick 21", "join Admin", "op Admin", "join A", "join B", "as Admin /event create topkiller tk")
        // One respawn location, in the world,x,y,z,yaw,pitch form. The reload that follows lets
        // the plug-in see it before the start.
        edit("games/tk/config.yml", "locations.respawn-locations" to listOf("world,10,64,10,0,0"))
        run("/event reload", "as Admin /event start tk", "tick 1")
    }

    @Test
    fun `forcejoin puts a named player or everyone without the bypass in the game, and kick takes one out`() {
        assertTrue(run("as Admin /event forcejoin A tk", "tick 1").contains("[A] You joined Top Killer!"))
        // Admin is granted the bypass permission, so -all adds B but skips Admin with a message. A
        // was already forced in by the line above.
        val all = run("perm Admin surfevents.bypass.forcejoin", "as Admin /event forcejoin -all tk", "tick 1")
        assertTrue(all.contains("[B] You joined Top Killer!") && all.contains("[Admin] Player Admin has permission to bypass this command."), all)

        // After the kick B is in no event, so B's leave is refused. A, a plain player, may not
        // kick.
        assertTrue(run("as Admin /event kick tk B", "tick 1").contains("[A] B left the event."))
        assertTrue(run("as B /event leave").contains("[B] You are not in an event."))
        assertTrue(run("as A /event kick tk B").contains("[A] You don't have permission to do that."))
    }

    @Test
    fun `restoreinventory gives a player the saved inventory back`() {
        // C has never joined a game, so there is no saved inventory and the restore fails. Joining
        // tk empties C's inventory and keeps the 3 diamonds aside. The restore then gives them
        // back and deletes C's file under inventories.
        assertTrue(run("join C", "as Admin /event restoreinventory C", "tick 1").contains("[Admin] That player's inventory could not be restored."))
        server.getPlayerExact("C")!!.inventory.addItem(ItemStack(Material.DIAMOND, 3))
        run("as C /event join tk", "tick 1")
        assertTrue(run("status C").contains("items: none"))
        assertTrue(run("as Admin /event restoreinventory C", "tick 1").contains("[Admin] Inventory restored for C."))
        assertTrue(run("status C").contains("DIAMOND x3"))
        assertFalse(File(pluginFolder, "inventories/${server.getPlayerExact("C")!!.uniqueId}.json").exists())
    }

    @Test
    fun `stats check shows a player's statistics and add or remove change the wins`() {
        // B has no stats record yet. Adding 5 creates one; then 5 + 2 = 7 and 7 - 1 = 6, each read
        // back from the JSON by wins().
        assertTrue(run("as Admin /event stats check B").contains("[Admin] Player B not found in the database."))
        run("as Admin /event stats add B tk 5")
        val check = run("as Admin /event stats check B")
        assertTrue(check.contains("[Admin] Statistics of B") && check.contains("Wins: 5"), check)
        run("as Admin /event stats add B tk 2")
        assertTrue(wins("B") == 7)
        run("as Admin /event stats remove B tk 1")
        assertTrue(wins("B") == 6)
        // A non-integer amount is refused with a message and changes nothing.
        assertTrue(run("as Admin /event stats add B tk x").contains("Use an integer for the amount."))
        assertTrue(run("as Admin /event stats add").contains("[Admin] usage: /event <stats|check|add> <player-name>"))
    }
}
