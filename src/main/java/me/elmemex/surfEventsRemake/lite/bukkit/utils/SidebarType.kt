/*
 * Only the warmup variant carries lines; the other two are singletons.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

sealed class SidebarType {
    data class WarmupContent(val content: List<String>) : SidebarType()
    object PlayersAlive : SidebarType()
    object Custom : SidebarType()
}
