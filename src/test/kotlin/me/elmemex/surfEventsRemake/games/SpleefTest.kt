/*
 * Plays one spleef round and checks that the arena is put back afterwards. /setupmap saves the
 * blocks between the two corners to games/s1/map.json. The game then runs with three players: two
 * floor blocks are broken, and the players who fall through are eliminated. After the win the
 * saved blocks return. The test ends by checking that a game with no saved map can be cancelled
 * and started again.
 */
package me.elmemex.surfEventsRemake.games

import me.elmemex.surfEventsRemake.ServerTest
import org.bukkit.Material
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

/** A spleef round: the floor is broken under players who fall, the last one standing wins, the arena comes back. */
class SpleefTest : ServerTest() {
    private fun loc(x: Double, y: Double, z: Double) = mapOf("world" to "world", "x" to x, "y" to y, "z" to z)

    @Test
    fun `players who fall through the broken floor are out, the last wins and the arena is restored from map json`() {
        run("tick 21", "join Steve", "op Steve", "join Alex", "join Bob", "as Steve /event create spleef s1")
        // The corners span y 60 to 64, which takes in the snow floor at 63 and the stone at 60.
        // minimum-height 58 puts players sent to y 57 out.
        edit("games/s1/config.yml", "locations.entrance" to loc(0.5, 64.0, 0.5), "locations.corner1" to loc(-5.0, 60.0, -5.0),
            "locations.corner2" to loc(5.0, 64.0, 5.0), "settings.minimum-height" to 58)
        run("/event reload", "fill world -5 63 -5 5 63 5 SNOW_BLOCK", "fill world -5 60 -5 5 60 5 STONE")
        // Without a game name /setupmap only prints its usage.
        assertTrue(run("as Steve /setupmap").contains("[Steve] usage: /setupmap <game-name>"))
        assertTrue(run("as Steve /setupmap s1", "tick 2").contains("[Steve] Map successfully saved!"))
        assertTrue(File(pluginFolder, "games/s1/map.json").isFile)

        run("as Steve /event start s1", "tick 1", "as Steve /event join s1", "as Alex /event join s1", "as Bob /event join s1", "tick 1")
        assertTrue(run("as Steve /event forcestart s1", "tick 120").contains("[Alex] The event has started!"))
        // Each player gets a bow with Infinity 1 and a single arrow.
        assertTrue(run("status Alex").contains("items: 0=BOW x1 [INFINITY 1], 1=ARROW x1"))

        // A left click breaks the snow at 1,1 and at 3,3, the holes Alex and Bob are sent through.
        run("use Steve 1 63 1 left", "use Steve 3 63 3 left")
        assertEquals(Material.AIR, server.getWorld("world")!!.getType(1, 63, 1))
        assertTrue(run("tp Alex 1 57 1", "tick 3").contains("[Steve] Alex has been eliminated!"))
        val won = run("tp Bob 3 57 3", "tick 3")
        assertTrue(won.contains("[Alex] Steve won the event Spleef!"), won)

        run("tick 5")
        // A few ticks after the win the saved map is pasted back: both holes are snow again and
        // the stone at y 60 is still there.
        assertEquals(Material.SNOW_BLOCK, server.getWorld("world")!!.getType(1, 63, 1))
        assertEquals(Material.SNOW_BLOCK, server.getWorld("world")!!.getType(3, 63, 3))
        assertEquals(Material.STONE, server.getWorld("world")!!.getType(0, 60, 0))
        // s1 can be started again after the restore.
        assertTrue(run("as Steve /event start s1", "tick 1").contains("[Alex] Spleef starts soon!"))

        // A game with no map saved is restored from nothing, and can still be started again.
        run("as Steve /event cancel s1", "as Steve /event create spleef s2", "as Steve /event start s2", "tick 1", "as Alex /event join s2", "tick 1")
        run("as Steve /event cancel s2", "tick 20")
        // s2, never saved with /setupmap, still starts after its cancel.
        assertTrue(run("as Steve /event start s2", "tick 1").contains("[Alex] Spleef starts soon!"))
    }
}
