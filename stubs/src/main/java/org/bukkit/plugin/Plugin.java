// Stand-in for the Paper API: org.bukkit.plugin.Plugin (a loaded plug-in).
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.Server;

public interface Plugin {
    String getName();

    boolean isEnabled();

    Server getServer();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
