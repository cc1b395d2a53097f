package me.elmemex.surfEventsRemake.games

import me.elmemex.surfEventsRemake.ServerTest
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A parkour race run as an admin and players type it: the first on the final pressure plate wins. */
class ParkourTest : ServerTest() {
    private fun loc(x: Double, y: Double, z: Double) = mapOf("world" to "world", "x" to x, "y" to y, "z" to z)

    @Test
    fun `a fall sends a runner back to the checkpoint and the first on the final plate wins`() {
        run("tick 21", "join Steve", "op Steve", "join Alex", "join Bob", "as Steve /event create parkour p1")
        edit("games/p1/config.yml", "locations.entrance" to loc(0.5, 64.0, 0.5), "locations.final" to loc(20.5, 64.0, 0.5),
            "settings.height" to 60)
        run("/event reload", "fill world -2 63 -2 22 63 2 STONE", "fill world 20 64 0 20 64 0 STONE_PRESSURE_PLATE",
            "as Steve /event start p1", "tick 1", "as Steve /event join p1", "as Alex /event join p1", "as Bob /event join p1", "tick 1")
        assertTrue(run("as Steve /event forcestart p1", "tick 1").contains("[Alex] The event has started!"))
        assertTrue(run("status Alex").contains("items: 0=COMPASS"))

        assertTrue(run("tp Bob 5 40 0", "tick 6").contains("[Bob] Back to your last checkpoint."))
        assertTrue(run("status Bob").contains("location: world 0.50 64 0.50"))

        val won = run("tp Alex 20.5 64 0.5", "tick 6")
        assertTrue(won.contains("[Steve] Alex won the event Parkour!"), won)
        assertFalse(won.contains("Bob won") || won.contains("Steve won"), won)
        assertTrue(run("status Alex").contains("items: none"))
    }
}
