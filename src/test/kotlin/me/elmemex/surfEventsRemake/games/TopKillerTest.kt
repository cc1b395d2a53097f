/*
 * Tests the Top Killer game on the test server with three players who join once for the whole
 * class. Each test creates its own game, writes three respawn points, a time limit of 10 and an
 * invincible time of 1.0 into its config, reloads, and starts it with Steve, Alex and Bob inside.
 * The tests then hit players and advance ticks. They search the returned output for kill, sidebar,
 * tie and win lines, and one test reads a stats file to count plays.
 */
package me.elmemex.surfEventsRemake.games

import me.elmemex.surfEventsRemake.ServerTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.File

/** Top Killer: killing blows are counted, and at the time limit the most kills win. */
class TopKillerTest : ServerTest() {
    @BeforeAll
    fun players() {
        // These joins happen once for all tests of the class, so each test uses a game name of its
        // own (k1, k2).
        run("tick 21", "join Steve", "op Steve", "join Alex", "join Bob")
    }

    private fun start(game: String, vararg settings: Pair<String, Any?>): String {
        run("as Steve /event create topkiller $game")
        edit("games/$game/config.yml", "locations.respawn-locations" to listOf("world,10,64,10", "world,-10,64,10", "world,10,64,-10"),
            "settings.time-limit" to 10, "settings.invincible-time" to 1.0, *settings)
        // Returns the output of the whole start sequence, so the caller can look for the start
        // announcement.
        return run("/event reload", "as Steve /event start $game", "tick 1", "as Steve /event join $game", "as Alex /event join $game",
            "as Bob /event join $game", "tick 1", "as Steve /event forcestart $game", "tick 21")
    }

    /**
     * A player without a stats file counts as 0 plays, so the before-and-after comparison works on
     * a first game too.
     */
    private fun plays(name: String) = File(pluginFolder, "stats/${server.getPlayerExact(name)!!.uniqueId}.json")
        .let { if (it.isFile) Regex("\"totalPlays\": (\\d+)").find(it.readText())!!.groupValues[1].toInt() else 0 }

    @Test
    fun `kills are counted and the player with most kills wins at the time limit, the game finishing once`() {
        assertTrue(start("k1", "finishing-phase.enabled" to true, "finishing-phase.time" to 2).contains("[Alex] The event has started!"))
        // Only the second 10-damage hit is expected to kill Alex.
        run("hit Steve Alex 10")
        assertTrue(run("hit Steve Alex 10").contains("[Bob] Alex was killed by Steve"))
        // At 20 ticks a second, the 21 ticks between kills outlast the 1.0 invincible time set in
        // start.
        run("tick 21", "hit Steve Bob 25", "tick 21", "hit Bob Alex 25")
        // Expected tally: Steve 2 (Alex, Bob), Bob 1 (Alex), Alex 0, listed from most kills down.
        assertTrue(run("tick 20", "status Steve").contains("sidebar: Top Killer /  / Steve: 2 / Bob: 1 / Alex: 0 /  / Your kills: 2"))

        val before = plays("Alex")
        val end = run("tick 200")
        // Counting the matches checks that the win is announced exactly once, even with the
        // finishing phase enabled.
        assertEquals(1, Regex("\\[Bob] Steve won the event Top Killer!").findAll(end).count(), end)
        assertFalse(end.contains("no winners", ignoreCase = true), end)
        // Alex lost but still gains one play.
        assertEquals(before + 1, plays("Alex"))
    }

    @Test
    fun `a tie at the time limit puts the rest out and the next kill wins`() {
        start("k2")
        // Steve and Bob each reach 1 kill while Alex has 0, so the limit ends in a tie between the
        // two leaders.
        run("hit Steve Alex 25", "tick 21", "hit Bob Alex 25")
        val tie = run("tick 200")
        assertTrue(tie.contains("[Alex] Alex has been eliminated!") && tie.contains("[Steve] It's a tie! The next kill wins!"), tie)
        assertTrue(run("tick 20", "status Alex").contains("Your kills: 0"))
        // Bob's kill breaks the tie, and eliminated Alex still receives the win message.
        assertTrue(run("hit Bob Steve 25").contains("[Alex] Bob won the event Top Killer!"))
    }
}
