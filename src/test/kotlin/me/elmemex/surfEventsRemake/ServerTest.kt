package me.elmemex.surfEventsRemake

import org.bukkit.Server
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.craftbukkit.Host
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.TestInstance
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files

/**
 * One stand-in server a test class, in a new folder, with SurfEvents loaded from the class path as
 * the server loads it. The plug-in keeps its state in objects, so each test class runs in a JVM of
 * its own (see the surefire settings in pom.xml).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class ServerTest {
    /**
     * Each test class gets a new temporary folder, which stop() deletes again.
     */
    val dir: File = Files.createTempDirectory("surfevents").toFile()
    private val printed = ByteArrayOutputStream()
    val server: Server = Host.newServer(dir).also {
        // Server output goes to a buffer, so run() can return just what its own lines printed.
        it.out = PrintStream(printed, true, Charsets.UTF_8)
        it.pluginManager.loadAndEnable(javaClass.classLoader)
    }
    val pluginFolder = File(dir, "plugins/SurfEvents")

    /** Runs typed lines, as at the console of the stand-in server, and returns what they printed. */
    fun run(vararg lines: String): String {
        // Only bytes written after this point are returned. For example, with 100 bytes already
        // printed and 30 more, the result is those 30.
        val start = printed.size()
        lines.forEach { Host.run(server, it) }
        val bytes = printed.toByteArray()
        return String(bytes, start, bytes.size - start, Charsets.UTF_8)
    }

    /**
     * The file is read again on each call, so changes the server wrote are seen.
     */
    fun yaml(path: String): YamlConfiguration = YamlConfiguration.loadConfiguration(File(pluginFolder, path))

    /** Sets keys of a plug-in file, as an admin editing it by hand. */
    fun edit(path: String, vararg values: Pair<String, Any?>) {
        val config = yaml(path)
        values.forEach { (key, value) -> config.set(key, value) }
        config.save(File(pluginFolder, path))
    }

    @AfterAll
    fun stop() {
        Host.stop(server)
        // Deleted after the server stops, so the server no longer writes into the folder.
        dir.deleteRecursively()
    }
}
