// Stand-in for the Paper API: org.bukkit.command.CommandMap (the server's registry of commands).
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    Command getCommand(String name);

    boolean dispatch(CommandSender sender, String commandLine);
}
