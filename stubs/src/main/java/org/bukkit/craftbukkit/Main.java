// Stand-in: the host's part of the stand-in Paper server (starts the server and reads typed lines).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.Server;

/**
 * `java -jar surfevents-stubs-1.0-server.jar SERVER_DIR PLUGIN_JAR`: starts the server in
 * SERVER_DIR with the plug-in, runs 20 ticks a second, and runs the lines typed on standard input
 * (see Host) between ticks on the same thread. The end of the input stops the server as `stop` does.
 */
public final class Main {
    private static final long NANOS_PER_TICK = 50_000_000L;

    /**
     * Takes exactly two positional arguments, unlike CraftBukkit's Main, which reads option flags
     * and loads plug-ins from its plugins folder.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java -jar surfevents-stubs-1.0-server.jar SERVER_DIR PLUGIN_JAR");
            System.exit(2);
        }
        Server server = Host.start(new File(args[0]), new File(args[1]));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception e) {
                System.err.println("cannot read standard input: " + e);
            }
            lines.add("stop");
        }, "Typed lines");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                server.out.println("> " + line);
                if (!Host.run(server, line)) {
                    server.out.flush();
                    System.exit(0);
                }
            }
            server.tick();
            next += NANOS_PER_TICK;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } else {
                next = System.nanoTime();
            }
        }
    }
}
