/*
 * Plays block party rounds with three players on a 5x5 white wool floor at y 63, from x and z 0 to
 * 4. start() writes the corners, fills the floor, has everyone join, force-starts and ticks 140
 * past the start. The tests then tick 125 for the round's block to reach the hotbar and 100 more
 * for the other blocks to go. They read hotbars from status and the floor from floor(), and make
 * players fall by teleporting them under the floor.
 */
package me.elmemex.surfEventsRemake.games

import me.elmemex.surfEventsRemake.ServerTest
import org.bukkit.Material
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

/** Block party rounds on a 5x5 floor at y 63: one block in the hotbar, the rest of the floor goes, the fallen are out. */
class BlockPartyTest : ServerTest() {
    private fun loc(x: Double, y: Double, z: Double) = mapOf("world" to "world", "x" to x, "y" to y, "z" to z)
    /**
     * The 25 floor materials in x-major order, so index 0 is x 0 and index 5 is x 1, both at z 0.
     */
    private fun floor() = (0..4).flatMap { x -> (0..4).map { z -> server.getWorld("world")!!.getType(x, 63, z) } }

    /** Creates the game on the floor and starts it with Steve, Alex and Bob; returns what the start printed. */
    private fun start(game: String, vararg settings: Pair<String, Any?>): String {
        run("tick 20", "join Steve", "op Steve", "join Alex", "join Bob", "as Steve /event create blockparty $game")
        edit("games/$game/config.yml", "locations.corner1" to loc(0.0, 63.0, 0.0), "locations.corner2" to loc(4.0, 63.0, 4.0), *settings)
        run("fill world 0 63 0 4 63 4 WHITE_WOOL", "/event reload", "as Steve /event start $game", "tick 1",
            "as Steve /event join $game", "as Alex /event join $game", "as Bob /event join $game", "tick 1")
        // The 140 ticks carry the game past its start, so the returned output holds the start
        // message.
        return run("as Steve /event forcestart $game", "tick 140")
    }

    @Test
    fun `each round fills the hotbar with one block, removes the others, the fallen are out and the last one wins`() {
        assertTrue(start("bp").contains("[Bob] The event has started!"))
        val items = run("tick 125", "status Bob").lines().first { it.contains("items:") }
        // The block is read from slot 0, and all 9 hotbar slots must hold one of it.
        val block = Regex("0=(\\w+) x1").find(items)!!.groupValues[1]
        assertEquals(9, Regex("=$block x1").findAll(items).count(), items)
        // Before removal the block lies somewhere on the floor and no cell is air yet.
        assertTrue(floor().any { it.name == block } && Material.AIR !in floor(), floor().toString())

        run("tick 100")
        // After removal every cell is that block or air, and at least one is air. The hotbar is
        // empty again.
        assertTrue(floor().all { it.name == block || it == Material.AIR } && floor().contains(Material.AIR), floor().toString())
        assertTrue(run("status Bob").contains("items: none"))
        // y 60 is below the floor, so Bob is out within a few ticks. Alex falls next, which leaves
        // Steve.
        assertTrue(run("tp Bob 2.5 60 2.5", "tick 6").contains("[Steve] Bob has been eliminated!"))
        val won = run("tp Alex 2.5 60 2.5", "tick 200")
        assertTrue(won.contains("[Steve] Steve won the event Block Party!"), won)
    }

    @Test
    fun `with schematics the floor is pasted from one in the game's folder, and when all fall at once the highest wins`() {
        File(pluginFolder, "games/bps/schematics").mkdirs()
        // The floor one below the paste origin, in stripes: red on even x, blue on odd x.
        File(pluginFolder, "games/bps/schematics/stripes.schem").writeText((0..4).flatMap { x ->
            (0..4).map { z -> "$x -1 $z ${if (x % 2 == 0) "RED_WOOL" else "BLUE_WOOL"}" }
        }.joinToString("\n"))
        // Stripes gives red at x 0 and blue at x 1, so the check on floor()[0] and floor()[5]
        // shows the paste landed on the floor.
        start("bps", "settings.use-schematics" to true)
        val items = run("tick 125", "status Alex")
        assertEquals(listOf(Material.RED_WOOL, Material.BLUE_WOOL), listOf(floor()[0], floor()[5]))
        val block = if (items.contains("0=RED_WOOL")) Material.RED_WOOL else Material.BLUE_WOOL
        // Slot 8 holds the same block as slot 0, so the whole hotbar is filled with it.
        assertTrue(items.contains("8=${block.name} x1"), items)

        run("tick 100")
        // Only the handed-out block and air remain.
        assertEquals(setOf(block, Material.AIR), floor().toSet())
        // All three fall within the same ticks. Alex at y 62 is the highest, above Steve at 60 and
        // Bob at 58, so Alex wins.
        val won = run("tp Steve 2.5 60 2.5", "tp Alex 2.5 62 2.5", "tp Bob 2.5 58 2.5", "tick 6")
        assertTrue(won.contains("[Bob] Alex won the event Block Party!"), won)
    }

    @Test
    fun `with schematics and none in the game's folder, the rounds play on the floor as it is`() {
        File(pluginFolder, "games/bpe/schematics").mkdirs()
        // With an empty schematics folder the white wool stays as placed, so the handed-out block
        // is WHITE_WOOL.
        start("bpe", "settings.use-schematics" to true)
        assertTrue(run("tick 125", "status Alex").contains("0=WHITE_WOOL x1"))
        val won = run("tp Steve 2.5 60 2.5", "tp Alex 2.5 62 2.5", "tp Bob 2.5 58 2.5", "tick 6")
        assertTrue(won.contains("[Bob] Alex won the event Block Party!"), won)
    }
}
