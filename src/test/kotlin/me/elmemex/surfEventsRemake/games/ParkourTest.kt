/*
 * Runs parkour races with Steve, Alex and Bob on a stone strip from x -2 to 22, with a pressure
 * plate at x 20. start() writes the entrance, the final location and the height, builds the track
 * and force-starts. The tests move runners with tp or a right click and read the output after a
 * few ticks.
 */
package me.elmemex.surfEventsRemake.games

import me.elmemex.surfEventsRemake.ServerTest
import net.kyori.adventure.text.Component
import org.bukkit.block.Sign
import org.bukkit.block.sign.Side
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A parkour race run as an admin and players type it: the first on the final pressure plate wins. */
class ParkourTest : ServerTest() {
    private fun loc(x: Double, y: Double, z: Double) = mapOf("world" to "world", "x" to x, "y" to y, "z" to z)

    /** Creates the game on a stone track with its final plate at x 20, lets Steve, Alex and Bob join and force-starts it. */
    private fun start(game: String): String {
        run("tick 21", "join Steve", "op Steve", "join Alex", "join Bob", "as Steve /event create parkour $game")
        edit("games/$game/config.yml", "locations.entrance" to loc(0.5, 64.0, 0.5), "locations.final" to loc(20.5, 64.0, 0.5),
            "settings.height" to 60)
        run("/event reload", "fill world -2 63 -2 22 63 2 STONE", "fill world 20 64 0 20 64 0 STONE_PRESSURE_PLATE",
            "as Steve /event start $game", "tick 1", "as Steve /event join $game", "as Alex /event join $game", "as Bob /event join $game", "tick 1")
        return run("as Steve /event forcestart $game", "tick 1")
    }

    @Test
    fun `a fall sends a runner back to the checkpoint and the first on the final plate wins`() {
        assertTrue(start("p1").contains("[Alex] The event has started!"))
        // Runners hold a compass in slot 0 while racing; after winning the inventory is empty.
        assertTrue(run("status Alex").contains("items: 0=COMPASS"))

        // y 40 is below settings.height 60. With no checkpoint reached yet, Bob goes back to the
        // entrance at 0.5 64 0.5.
        assertTrue(run("tp Bob 5 40 0", "tick 6").contains("[Bob] Back to your last checkpoint."))
        assertTrue(run("status Bob").contains("location: world 0.50 64 0.50"))

        // Standing on the plate at x 20 ends the race with Alex as the only winner.
        val won = run("tp Alex 20.5 64 0.5", "tick 6")
        assertTrue(won.contains("[Steve] Alex won the event Parkour!"), won)
        assertFalse(won.contains("Bob won") || won.contains("Steve won"), won)
        assertTrue(run("status Alex").contains("items: none"))
    }

    @Test
    fun `a right click on a sign with the finish lines on its back wins`() {
        start("p2")
        // A sign is placed at 3 64 0, and only its back gets the lines [Parkour] and Finish. Bob's
        // right click on it counts as finishing.
        run("fill world 3 64 0 3 64 0 OAK_SIGN")
        val back = (server.getWorld("world")!!.getBlockAt(3, 64, 0).state as Sign).getSide(Side.BACK)
        listOf("[Parkour]", "Finish").forEachIndexed { i, line -> back.line(i, Component.text(line)) }
        assertTrue(run("use Bob 3 64 0", "tick 1").contains("[Alex] Bob won the event Parkour!"))
    }
}
