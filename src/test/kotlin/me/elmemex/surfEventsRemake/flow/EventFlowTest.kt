/*
 * Drives whole top killer events through the commands admins and players type. Each test checks
 * the messages each player got, the status output, the stats JSON and the saved-inventory file.
 * players() brings the test's players online at 5 70 5 with 3 diamonds each. game() creates a game
 * with a short warm-up, two respawn points and three prize lines, then reloads. cancelAll()
 * cancels every event after each test, and each test uses its own player names.
 */
package me.elmemex.surfEventsRemake.flow

import me.elmemex.surfEventsRemake.ServerTest
import org.bukkit.Material
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.File

/** A top killer event run from start to finish by an admin and players, as they type it. */
class EventFlowTest : ServerTest() {
    /**
     * Throws if the named player is not online.
     */
    private fun uuid(name: String) = server.getPlayerExact(name)!!.uniqueId

    /**
     * Empty text when the player has no stats file. This is how a player who left before the game
     * began is shown to have no recorded play.
     */
    private fun stats(name: String) = File(pluginFolder, "stats/${uuid(name)}.json").let { if (it.isFile) it.readText() else "" }

    /**
     * Holds a player's inventory while they are in a game. It must be gone once the items are
     * handed back.
     */
    private fun pending(name: String) = File(pluginFolder, "inventories/${uuid(name)}.json")

    /** Players online, each holding 3 diamonds where they stand. */
    private fun players(vararg names: String) = names.forEach {
        // Every player stands at 5 70 5, the position assertGivenBack expects them to be returned
        // to.
        run("join $it", "tp $it 5 70 5")
        server.getPlayerExact(it)!!.inventory.addItem(ItemStack(Material.DIAMOND, 3))
    }

    /** A top killer game with a 2 s warm-up, its spawn points and a prize, as an admin sets it up. */
    private fun game(name: String, vararg values: Pair<String, Any?>) {
        run("as Admin /event create topkiller $name")
        // Each prize line may start with a chance in percent. 0% never runs, while the plain line
        // and the 100% line do, so only the diamond and gold ingot commands reach the console for
        // the winner.
        edit(
            "games/$name/config.yml", "settings.announcements" to 2, "settings.announcement-time" to 1,
            "locations.respawn-locations" to listOf("world,10,64,10,0,0", "world,20,64,20,0,0"),
            "commands.prizes" to listOf("0%give %player% dirt 1", "give %player% diamond 1", "100%give %player% gold_ingot 1"), *values
        )
        run("/event reload")
    }

    /**
     * A player counts as given back when the 3 diamonds and the 5 70 5 position are restored and
     * the pending inventory file has been removed.
     */
    private fun assertGivenBack(name: String) {
        val status = run("status $name")
        assertTrue(status.contains("DIAMOND x3") && status.contains("location: world 5 70 5"), status)
        assertFalse(pending(name).exists())
    }

    @BeforeAll
    fun admin() {
        run("tick 21", "join Admin", "op Admin")
    }

    @AfterEach
    fun cancelAll() {
        // cancel -all, followed by two ticks, ends whatever a test left running, so each test
        // begins with no event going.
        run("/event cancel -all", "tick 2")
    }

    @Test
    fun `an event warms up, plays, gives its result, prizes, statistics and inventories back`() {
        players("A", "B", "C")
        game("tk", "finishing-phase.enabled" to true, "finishing-phase.time" to 1)

        // Starting announces the game to everyone online, including players who have not joined
        // yet.
        assertTrue(run("as Admin /event start tk", "tick 1").contains("[C] Top Killer starts soon!"))
        // After the 20 ticks each joiner's inventory has been saved to the pending file and
        // cleared. The joiner now stands at world 0 64 0 for the warm-up.
        val joined = run("as A /event join tk", "as B /event join tk", "as C /event join tk", "tick 20")
        assertTrue(joined.contains("[A] You joined Top Killer! Wait for the start.") && joined.contains("] C joined the event."), joined)
        assertFalse(joined.contains("/event [join"), joined)
        assertTrue(pending("A").isFile)
        val warmup = run("status A")
        assertTrue(warmup.contains("items: none") && warmup.contains("location: world 0 64 0"), warmup)
        assertTrue(warmup.contains("bossbars: Starting in 1s") && warmup.contains("sidebar: Top Killer /  / Waiting for players..."), warmup)

        // C leaves during the warm-up and is handed back at once. The check near the end shows C
        // also gets no stats.
        assertTrue(run("as C /event leave", "tick 1").contains("[B] C left the event."))
        assertGivenBack("C")
        // Players in an event may not use /spawn.
        assertTrue(run("as A /spawn").contains("[A] You can't use that command during an event."))

        // 40 more ticks let the warm-up run out.
        assertTrue(run("tick 40").contains("[A] The event has started! Good luck!"))
        assertTrue(run("status B").contains("bossbars: Time left: "))

        // forcewin needs a player who is in that game. Admin is not, so only the refusal is
        // printed, with nothing after it.
        assertEquals("[Admin] Player Admin is not playing any event.\n", run("as Admin /event forcewin tk solo Admin"))
        val won = run("as Admin /event forcewin tk solo A", "tick 2")
        assertTrue(won.contains("[C] A won the event Top Killer!") && won.contains("[A] title: Victory! | You won the event"), won)
        assertTrue(won.contains("[B] The event is over! Thanks for playing."), won)
        // The prize commands run at the console after the end, and only for the winner A.
        val end = run("tick 40")
        assertTrue(end.contains("[console] command: /give A diamond 1") && !end.contains("/give B"), end)
        assertTrue(end.contains("[console] command: /give A gold_ingot 1") && !end.contains("dirt"), end)

        // A played and won once, B played once and lost, and C left early and has no stats file.
        assertTrue(stats("A").contains("\"wins\": 1") && stats("A").contains("\"totalPlays\": 1"), stats("A"))
        assertTrue(stats("B").contains("\"wins\": 0") && stats("B").contains("\"totalPlays\": 1"), stats("B"))
        assertTrue(stats("C").isEmpty())
        assertGivenBack("A")
        assertGivenBack("B")
    }

    @Test
    fun `forcestart skips the warm-up and the time limit ends the game by its rule`() {
        players("D", "E")
        game("tl", "settings.time-limit" to 2)
        // Only a 2 time limit is added to this game; both players join before the force-start.
        run("as Admin /event start tl", "tick 1", "as D /event join tl", "as E /event join tl", "tick 1")

        assertTrue(run("as Admin /event forcestart tl").contains("[D] The event has started! Good luck!"))
        // No one scores before the time limit, so the game ends with no winner and no prize
        // command runs. Each player still gets a play counted.
        val end = run("tick 80")
        assertTrue(end.contains("[D] The event Top Killer ended with no winners."), end)
        assertFalse(end.contains("/give"), end)
        assertTrue(stats("D").contains("\"wins\": 0") && stats("D").contains("\"totalPlays\": 1"), stats("D"))
        assertGivenBack("E")
    }

    @Test
    fun `joins are refused with no game running or when already in one, and cancel gives all back`() {
        players("F", "G")
        game("cn")
        // Before the start, a join finds no running event.
        assertTrue(run("as F /event join cn").contains("[F] There is no event running right now."))
        run("as Admin /event start cn", "tick 1", "as F /event join cn", "as G /event join cn", "tick 1")
        assertTrue(run("as F /event join cn").contains("[F] You are already in an event."))

        val cancelled = run("as Admin /event cancel -all", "tick 2")
        assertTrue(cancelled.contains("[G] The event Top Killer was cancelled by Admin.") && !cancelled.contains("/event [join"), cancelled)
        assertGivenBack("F")
        assertGivenBack("G")
        assertTrue(stats("F").isEmpty())
        // After the cancel, the same game can be started and announced again.
        assertTrue(run("as Admin /event start cn", "tick 1").contains("[F] Top Killer starts soon!"))
    }

    @Test
    fun `a player who quits mid-game gets the inventory back when joining again`() {
        players("H", "I")
        game("qt")
        run("as Admin /event start qt", "tick 1", "as H /event join qt", "as I /event join qt", "tick 1", "as Admin /event forcestart qt")

        // The file is taken before the quit. It must survive the quit, because the items only come
        // back when H joins again.
        val pending = pending("H")
        assertTrue(run("quit H").contains("[I] H left the event."))
        assertTrue(pending.isFile)
        // Within the 60 ticks after the rejoin, H is told and gets the diamonds and the position
        // back.
        assertTrue(run("join H", "tick 60").contains("[H] Your inventory from your last event has been given back."))
        assertGivenBack("H")
    }
}
