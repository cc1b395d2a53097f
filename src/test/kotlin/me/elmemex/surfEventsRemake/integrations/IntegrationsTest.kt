/*
 * Checks the plug-in's links to PlaceholderAPI, a Discord webhook, Vault and NoteBlockAPI on the
 * test server. Each test sets the needed keys in config.yml or a game's config, reloads and drives
 * a game. It then reads chat lines, the player status or the posts received by a local HTTP
 * server. The game helper runs the fixed order a game needs: create, edit config, reload, start,
 * then the players join the server and the game.
 */
package me.elmemex.surfEventsRemake.integrations

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import me.elmemex.surfEventsRemake.ServerTest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** PlaceholderAPI, the Discord webhook, Vault and NoteBlockAPI, each on its stand-in. */
class IntegrationsTest : ServerTest() {
    /** A game of that type, created and set up by hand, then two players in its warm-up. */
    private fun game(type: String, name: String, vararg values: Pair<String, Any?>, players: List<String>) {
        run("/event create $type $name")
        edit("games/$name/config.yml", *values)
        // The reload comes before start so that the edited config is the one the game uses.
        run("/event reload", "/event start $name", "tick 1")
        // Each name joins the server here, so names passed in must not already be online.
        players.forEach { run("join $it", "as $it /event join $name") }
        run("tick 1")
    }

    @BeforeAll
    fun started() {
        run("tick 21")
    }

    @Test
    fun `surfevents placeholders show the running game and its state, or the no-game text`() {
        // The no-event message is given the placeholder, so its no-game value can be seen with no
        // game running.
        edit("config.yml", "messages.no-event-running" to "Now: %surfevents_current_game%")
        run("/event reload", "join P1")
        assertTrue(run("as P1 /event").contains("[P1] Now: None"))
        run("/event create spleef pa")
        edit("games/pa/config.yml", "messages.join" to "In %surfevents_current_game% (%surfevents_current_state%)")
        val joined = run("/event reload", "/event start pa", "tick 1", "as P1 /event join pa", "tick 1")
        // Spleef is the shown type name, and Waiting for players is the state during warm-up.
        assertTrue(joined.contains("[P1] In Spleef (Waiting for players)"), joined)
        // Cancelling leaves no game running for the tests that follow.
        run("/event cancel pa", "tick 2")
    }

    @Test
    fun `the webhook gets the starting message and, five minutes ahead, the next-event message`() {
        val posts = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port, and the webhook URL reads the real one back
        // from hook.address.
        val hook = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") {
                // Only the content field of each posted JSON body is queued; a body that is not
                // JSON makes this handler throw.
                posts.add(JsonParser.parseString(it.requestBody.readBytes().decodeToString()).asJsonObject["content"].asString)
                // 204 with length -1 answers with no body.
                it.sendResponseHeaders(204, -1)
                it.close()
            }
            start()
        }
        run("/event create spleef dc")
        edit("games/dc/config.yml", "meta.display-name" to "Drop")
        edit("config.yml", "discord-integration.enabled" to true, "discord-integration.web-hook" to "http://127.0.0.1:${hook.address.port}/hook")
        run("/event reload", "/event start dc")
        // The post arrives on the HTTP server's own thread, so poll waits up to five seconds for
        // it.
        assertEquals("The event Drop is starting! Join with /event join", posts.poll(5, TimeUnit.SECONDS))
        run("/event cancel dc", "tick 2")
        // The minute task runs within 1200 ticks; a second try in case the clock passed a minute meanwhile.
        val next = (1..2).firstNotNullOfOrNull {
            // The schedule entry is the wall clock plus five minutes in HH:mm, the lead time that
            // triggers the next-event message.
            edit("config.yml", "schedule" to listOf("dc," + LocalTime.now().plusMinutes(5).format(DateTimeFormatter.ofPattern("HH:mm"))))
            run("/event reload", "tick 1201")
            posts.poll(5, TimeUnit.SECONDS)
        }
        assertEquals("The event Drop starts in 5 minutes!", next)
        // Turning the webhook off and emptying the schedule keeps later reloads from posting to
        // the server stopped below.
        edit("config.yml", "discord-integration.enabled" to false, "schedule" to listOf<String>())
        run("/event reload")
        hook.stop(0)
    }

    @Test
    fun `a winner is paid the money prize, and the game's song plays to its players until the end`() {
        // An old-format .nbs header: length 10, 1 layer, the name "Tune" and three empty texts.
        File(pluginFolder, "music").mkdirs()
        File(pluginFolder, "music/tune.nbs").writeBytes(
            byteArrayOf(10, 0, 1, 0, 4, 0, 0, 0) + "Tune".toByteArray() + ByteArray(12)
        )
        game(
            "spleef", "mu", "settings.money-prize" to 50.0, "audio.play-music" to true,
            "audio.music-custom" to true, "audio.music" to "tune", players = listOf("M1", "M2")
        )
        // The song is expected to be playing for the players once 120 ticks have passed after the
        // forced start.
        assertTrue(run("/event forcestart mu", "tick 120").contains("[M2] song: Tune playing"))
        assertTrue(run("status M1").contains("song: Tune"))

        val won = run("/event forcewin mu solo M1", "tick 60")
        // Winning stops the song for the loser M2 too, and pays the 50.0 prize only to M1.
        assertTrue(won.contains("[M2] song: Tune stopped") && won.contains("[M1] You received 50.0 for winning!"), won)
        val status = run("status M1")
        assertTrue(status.contains("balance: 50.0") && status.contains("song: none"), status)
        // M2 lost, so no money reaches that balance.
        assertTrue(run("status M2").contains("balance: 0.0"))
    }
}
