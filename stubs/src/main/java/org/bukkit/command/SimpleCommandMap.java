// Stand-in for the Paper API: org.bukkit.command.SimpleCommandMap (the server's command map: register and dispatch).
package org.bukkit.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {
    private final Server server;
    private final Map<String, Command> knownCommands = new LinkedHashMap<>();

    public SimpleCommandMap(Server server) {
        this.server = server;
    }

    /**
     * Registers the command under "prefix:name" always, and under its plain name and aliases
     * where nothing holds them yet. Returns false when the plain name was already taken.
     */
    @Override
    public synchronized boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        String name = command.getName().toLowerCase(Locale.ROOT).trim();
        knownCommands.put(prefix + ":" + name, command);
        boolean registered = knownCommands.putIfAbsent(name, command) == null;
        for (String alias : command.getAliases()) {
            String key = alias.toLowerCase(Locale.ROOT).trim();
            knownCommands.put(prefix + ":" + key, command);
            knownCommands.putIfAbsent(key, command);
        }
        return registered;
    }

    @Override
    public synchronized Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    /**
     * Runs "label arg1 arg2 ..." (a leading '/' is dropped). Returns false when no command has
     * that label, after telling the sender so.
     */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        String[] parts = line.split(" ", -1);
        if (parts.length == 0 || parts[0].isEmpty()) {
            return false;
        }
        String label = parts[0].toLowerCase(Locale.ROOT);
        Command command = getCommand(label);
        if (command == null) {
            // Paper's map returns false without a message; the server sends this text.
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        try {
            command.execute(sender, label, args);
        } catch (RuntimeException e) {
            server.out.println("[console] Unhandled exception executing '" + commandLine + "': " + e);
            e.printStackTrace(server.out);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    public synchronized Map<String, Command> getKnownCommands() {
        return knownCommands;
    }
}
