package me.elmemex.surfEventsRemake.games

import me.elmemex.surfEventsRemake.ServerTest
import org.bukkit.entity.EntityType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A boat race down a stone track along z, with a checkpoint plate at z 10 and the final plate at z 20. */
class BoatRaceTest : ServerTest() {
    @Test
    fun `players sit in boats held at the start, cannot leave them, pass a checkpoint and the first on the final plate wins`() {
        run("tick 20", "join Steve", "op Steve", "join Alex", "as Steve /event create boatrace br")
        // With no boat locations the game can't load: the starter is told, and nothing runs to join.
        assertTrue(run("as Steve /event start br", "tick 1").contains("[Steve] All the locations must be in the same world."))
        assertTrue(run("as Alex /event join br").contains("[Alex] There is no event running right now."))
        edit("games/br/config.yml", "locations.boats-locations" to listOf("world,0.5,64,0.5,0,0", "world,2.5,64,0.5,0,0"),
            "locations.final" to mapOf("world" to "world", "x" to 0.0, "y" to 64.0, "z" to 20.0))
        // The stone plate at z 10 is the checkpoint, and the oak plate at z 20 is on the final
        // location.
        run("fill world 0 63 0 4 63 24 STONE", "fill world 0 64 10 0 64 10 STONE_PRESSURE_PLATE",
            "fill world 0 64 20 0 64 20 OAK_PRESSURE_PLATE", "/event reload", "as Steve /event start br", "tick 1",
            "as Steve /event join br", "as Alex /event join br", "tick 1", "as Steve /event forcestart br", "tick 10")
        val steve = server.getPlayerExact("Steve")!!
        assertEquals(EntityType.OAK_BOAT, steve.vehicle?.type)

        // Held at the start during the countdown, and no way out of the boat.
        run("tp Steve 1.5 64 6.5", "tick 4", "dismount Alex")
        // Exactly the start z: the teleport to z 6.5 did not move Steve.
        assertEquals(0.5, steve.location.z)
        assertTrue(run("status Alex").contains("riding Oak Boat"))

        // 120 ticks take the countdown to its end.
        assertTrue(run("tick 120").contains("[Steve] The event has started!"))
        assertTrue(run("tp Steve 0.5 64 10.5", "tick 6").contains("[Steve] Checkpoint reached!"))
        // Near the final location but off the plate is no finish.
        assertFalse(run("tp Alex 2.5 64 20.5", "tick 6").contains("won the event"))
        val won = run("tp Steve 0.5 64 20.5", "tick 6")
        assertTrue(won.contains("[Alex] Steve won the event Boat Race!"), won)
        // The winner is out of the boat once the race is over.
        assertEquals(null, steve.vehicle)
    }
}
