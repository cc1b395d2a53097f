/*
 * Plays paintball between a red and a blue team, driven by commands. start() writes both spawns
 * and a time limit, and has each listed player join. For each listed slot it then holds and uses
 * that slot, which picks the team of the wool there, and finally force-starts. Players with no
 * pick are placed by the game. The tests shoot with "shoot <shooter> <target>" and read hits,
 * respawns, team chat and the winner from the output.
 */
package me.elmemex.surfEventsRemake.games

import me.elmemex.surfEventsRemake.ServerTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Paintball, red spawn at x -10 and blue at x 10; the selection wools lie in slots 2 (red) and 6 (blue). */
class PaintballTest : ServerTest() {
    /**
     * Both spawns stand at y 64, z 0.5 and face yaw 0, so only x tells the teams apart.
     */
    private fun loc(x: Double) = mapOf("world" to "world", "x" to x, "y" to 64.0, "z" to 0.5, "yaw" to 0.0, "pitch" to 0.0)

    /** Creates the game, lets the players join and pick their slot's team, then force-starts it. */
    private fun start(game: String, timeLimit: Int, picks: Map<String, List<Int>>): String {
        run("tick 20", "join Steve", "op Steve", "as Steve /event create paintball $game")
        edit("games/$game/config.yml", "locations.red-spawn" to loc(-10.5), "locations.blue-spawn" to loc(10.5), "settings.time-limit" to timeLimit)
        run("/event reload", "as Steve /event start $game", "tick 1")
        // Steve is already online from the first run; any other name is joined here.
        picks.keys.forEach { if (server.getPlayerExact(it) == null) run("join $it") }
        run(*picks.keys.map { "as $it /event join $game" }.toTypedArray(), "tick 1")
        // Each slot becomes a hold and a use, so Eve's 6, 6 picks blue twice.
        val picked = run(*picks.flatMap { (name, slots) -> slots.flatMap { listOf("hold $name $it", "use $name") } }.toTypedArray())
        return picked + run("as Steve /event forcestart $game", "tick 130")
    }

    @Test
    fun `teams are picked or balanced, chat stays in the team, enemy hits score and respawn, the best team wins`() {
        // Zed picks nothing and is put in red. That gives red Steve, Alex and Zed, and blue Bob
        // and Eve.
        val started = start("pb", 20, mapOf("Steve" to listOf(2), "Alex" to listOf(2), "Bob" to listOf(6), "Eve" to listOf(6, 6), "Zed" to listOf()))
        assertTrue(started.contains("[Steve] You joined the Red team.") && started.contains("[Eve] You joined the Blue team."), started)
        assertTrue(started.contains("[Eve] You are already in this team.") && started.contains("[Zed] You joined the Red team."), started)
        // Each player has 64 snowballs in slot 0 and the team's wool in slot 39, the helmet slot.
        assertTrue(run("status Alex").contains("items: 0=SNOWBALL x64, 39=RED_WOOL"))

        // /team reaches the sender's team only. Zed, on red, sees Steve's message, and the blue
        // players do not.
        val chat = run("as Steve /team hello")
        assertTrue(chat.contains("[Zed] [Red] (Steve): hello"), chat)
        assertFalse(chat.contains("[Bob]") || chat.contains("[Eve]"), chat)

        // A hit on an enemy scores and sends the target back to the team spawn, so Bob stands at x
        // 10.5.
        assertTrue(run("tp Bob 5 64 0", "shoot Steve Bob").contains("[Eve] Steve hit Bob!"))
        assertEquals(10.5, server.getPlayerExact("Bob")!!.location.x)
        // Invincible just after the respawn, and no score for a friendly hit.
        assertEquals("", run("shoot Alex Bob", "shoot Alex Steve").lines().filter { it.contains(" hit ") }.joinToString())
        // After 61 ticks hits count again: Bob scores for blue and Alex for red.
        assertTrue(run("tick 61", "shoot Bob Zed").contains("[Steve] Bob hit Zed!"))
        assertTrue(run("shoot Alex Bob").contains("Alex hit Bob!"))

        val end = run("tick 400")
        // Red has two hits, Steve's and Alex's, to blue's one. Red wins at the time limit, and all
        // three red players are named.
        assertTrue(end.contains("[Bob] The Red team won!") && end.contains("Steve, Alex, Zed won the event Paintball!"), end)
    }

    @Test
    fun `a tie at the time limit goes to the tie-break, where the next point wins`() {
        // Red1 takes red, so Blue1's red pick is refused as full and its blue pick is accepted.
        val started = start("pb2", 10, mapOf("Red1" to listOf(2), "Blue1" to listOf(2, 6)))
        // Teams are kept balanced: a second player can't join the red team of one.
        assertTrue(started.contains("[Blue1] This team is full.") && started.contains("[Blue1] You joined the Blue team."), started)
        // One hit each, so the score is level when time runs out.
        run("shoot Red1 Blue1", "tick 61", "shoot Blue1 Red1")
        val tie = run("tick 200")
        assertFalse(tie.contains("won"), tie)
        // The tie is not ended; a time-left bar keeps running. The next hit, here by Blue1,
        // decides the game.
        assertTrue(run("status Red1").contains("bossbars: Time left: 2"))
        val won = run("shoot Blue1 Red1")
        assertTrue(won.contains("[Red1] The Blue team won!"), won)
    }
}
