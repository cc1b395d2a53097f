/*
 * Checks that the plug-in comes up on the test server. After 20 ticks its config.yml exists and
 * all five commands are registered. Then /event reload, /event create and a player's /event are
 * run through run(), and the assertions search its returned output for messages. They also read
 * the results back from the files under pluginFolder.
 */
package me.elmemex.surfEventsRemake

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class StartupTest : ServerTest() {
    @Test
    fun `the plug-in starts, registers its commands and takes them at the console`() {
        run("tick 20")
        assertTrue(File(pluginFolder, "config.yml").isFile)
        listOf("event", "events", "setupmap", "surfeventsmigration", "team").forEach {
            assertNotNull(server.commandMap.getCommand(it), it)
        }
        assertTrue(run("/event reload").contains("The config files were loaded"))
        run("/event create spleef arena1")
        assertEquals("spleef", yaml("games/arena1/config.yml").getString("meta.event-type"))
        assertTrue(run("/event create nosuchtype x").contains("Invalid minigame type"))
        // A create with an unknown type prints an error and leaves no folder behind.
        assertTrue(File(pluginFolder, "games/x").exists().not())
        File(pluginFolder, "games/bare").mkdirs()
        // This config is written by hand with no meta.event-type, so the reload has no game type
        // to take main config keys from.
        File(pluginFolder, "games/bare/config.yml").writeText("meta:\n  display-name: Bare\n")
        run("/event reload")
        assertFalse(yaml("games/bare/config.yml").contains("settings.use-scoreboards"), "a game without a type gets no main config keys")
        assertTrue(run("join Steve", "as Steve /event").contains("[Steve] There is no event running right now."))
    }
}
