// Stand-in for PlaceholderAPI: me.clip.placeholderapi.expansion.PlaceholderExpansion (a plug-in's set of placeholders).
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    /** The part before the first '_' in %identifier_params%. */
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** Whether the expansion stays registered across a PlaceholderAPI reload. */
    public boolean persist() {
        return false;
    }

    /** The value for params, or null to leave the placeholder as it is. */
    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /** Adds the expansion to PlaceholderAPI's registry; false without an identifier. */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
