/*
 * Tests the schedule list of config.yml. Each entry reads game,HH:mm with an optional lowercase
 * day name, or random in place of the game. schedule() writes each entry for the current and the
 * next minute and reloads, and aMinute() ticks long enough for the minute task to fire. games()
 * makes three topkiller games once, tk, sk and rk, shown by their uppercase display names. Only rk
 * is open to random.
 */
package me.elmemex.surfEventsRemake.flow

import me.elmemex.surfEventsRemake.ServerTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** The `schedule` list of config.yml: the minute task, `/event next` and `/event schedule`. */
class SchedulerTest : ServerTest() {
    /**
     * The day the scheduled day names are matched against.
     */
    private val today = LocalDate.now().dayOfWeek

    /** The entries, for this minute and the next one, so that a minute passing meanwhile changes nothing. */
    private fun schedule(vararg entries: String) {
        val now = LocalTime.now()
        // TIME is replaced by now and by now plus one minute, giving two entries for each one
        // passed in. For example, at 14:59, "tk,TIME" gives tk,14:59 and tk,15:00.
        edit("config.yml", "schedule" to entries.flatMap { entry ->
            listOf(now, now.plusMinutes(1)).map { entry.replace("TIME", it.format(DateTimeFormatter.ofPattern("HH:mm"))) }
        })
        run("/event reload")
    }

    /** The task waits for the next minute of the clock, counted in ticks: at most 1200 ticks. */
    private fun aMinute() = run("tick 1201")

    @BeforeAll
    fun games() {
        run("tick 21", "join A")
        // Only rk has meta.enable-random true. A random entry can therefore only pick rk, which is
        // why RK is announced together with TK.
        mapOf("tk" to false, "sk" to false, "rk" to true).forEach { (name, random) ->
            run("/event create topkiller $name")
            edit(
                "games/$name/config.yml", "meta.display-name" to name.uppercase(), "meta.enable-random" to random,
                "settings.announcements" to 1, "settings.announcement-time" to 1,
                "locations.respawn-locations" to listOf("world,10,64,10")
            )
        }
    }

    @Test
    fun `a game listed for this minute and today starts, and random picks a game open to it`() {
        // Tomorrow's day name never matches today, so sk's entry must not fire.
        val other = today.plus(1).name.lowercase()
        schedule("random,TIME", "tk,TIME,${today.name.lowercase()}", "sk,TIME,$other")
        val started = aMinute()
        assertTrue(started.contains("[A] TK starts soon!") && started.contains("[A] RK starts soon!"), started)
        assertFalse(started.contains("SK starts soon!"), started)
        run("tick 40")
    }

    @Test
    fun `the scheduler can be turned off and on`() {
        schedule("tk,TIME")
        // Each /event schedule call toggles the scheduler. The first turns it off, so the minute
        // passes with no start, and the second turns it back on.
        assertTrue(run("/event schedule").contains("DISABLED"))
        assertFalse(aMinute().contains("starts soon"))
        assertTrue(run("/event schedule").contains("ENABLED"))
    }

    @Test
    fun `next tells the nearest scheduled game and its time`() {
        val inAnHour = LocalTime.now().plusHours(1).format(DateTimeFormatter.ofPattern("HH:mm"))
        val inTwo = LocalTime.now().plusHours(2).format(DateTimeFormatter.ofPattern("HH:mm"))
        // sk in one hour comes before the random entry in two. The answer names sk by its display
        // name SK and gives its time.
        edit("config.yml", "schedule" to listOf("random,$inTwo", "sk,$inAnHour"))
        run("/event reload")
        assertEquals("[A] Next event: SK at $inAnHour", run("as A /event next").trim())
    }
}
