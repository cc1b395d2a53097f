// Stand-in for the Paper API: org.bukkit.plugin.ServicePriority (which provider of a service wins).
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest,
    Low,
    Normal,
    High,
    Highest
}
