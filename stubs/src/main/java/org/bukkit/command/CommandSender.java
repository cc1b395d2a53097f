// Stand-in for the Paper API: org.bukkit.command.CommandSender (whoever runs a command; an Adventure Audience).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();
}
