/*
 * Plays sumo with three players in one-on-one rounds. The two fighters of each round are placed at
 * entrance1 and entrance2 and announced as "Next round: X vs Y", which duel() reads back as the
 * two names. A fighter sent below minimum-height 60 loses. The round's winner then meets the
 * player who sat out.
 */
package me.elmemex.surfEventsRemake.games

import me.elmemex.surfEventsRemake.ServerTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Sumo duels: hits do no damage, who is knocked below the minimum height is out, the last one left wins. */
class SumoTest : ServerTest() {
    private fun loc(x: Double, y: Double, z: Double) = mapOf("world" to "world", "x" to x, "y" to y, "z" to z)

    /**
     * Throws if no round was announced to Steve in the given output.
     */
    private fun duel(printed: String): List<String> =
        Regex("\\[Steve] Next round: (\\w+) vs (\\w+)").find(printed)!!.groupValues.drop(1)

    @Test
    fun `duels are fought in rounds and the last player not knocked off wins`() {
        run("tick 21", "join Steve", "op Steve", "join Alex", "join Bob", "as Steve /event create sumo u1")
        edit("games/u1/config.yml", "locations.waiting" to loc(0.5, 70.0, 0.5), "locations.entrance1" to loc(-3.5, 64.0, 0.5),
            "locations.entrance2" to loc(3.5, 64.0, 0.5), "settings.minimum-height" to 60)
        run("/event reload", "fill world -5 63 -5 5 63 5 STONE", "as Steve /event start u1", "tick 1",
            "as Steve /event join u1", "as Alex /event join u1", "as Bob /event join u1", "tick 1")
        val (a, b) = duel(run("as Steve /event forcestart u1", "tick 61"))
        // The first name of the duel stands at entrance1, -3.5 64 0.5.
        assertTrue(run("status $a").contains("location: world -3.50 64 0.50"))

        run("hit $a $b 5")
        // A hit of 5 leaves the target at full health, so only being knocked off counts.
        assertTrue(run("status $b").contains("health: 20/20"))
        val round = run("tp $b 0 50 0", "tick 5")
        assertTrue(round.contains("[Steve] $a won the round!") && round.contains("[Steve] $b has been eliminated!"), round)

        val next = duel(run("tick 60"))
        // The second round pairs the first winner with the player who sat out, in either order.
        assertEquals(setOf(a, listOf("Steve", "Alex", "Bob").first { it != a && it != b }), next.toSet())
        val won = run("hit ${next[0]} ${next[1]} 5", "tp ${next[1]} 0 50 0", "tick 5", "tick 60")
        // The winner of the last round wins the event, announced to everyone.
        assertTrue(won.contains("[Alex] ${next[0]} won the event Sumo!"), won)
    }
}
