/*
 * Game rule flags plus a sidebar type and a countdown switch; only damage, building and crafting
 * are var, so only those can change after creation.
 */
package me.elmemex.surfEventsRemake.abstractions.features

import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType

interface DefaultOptions {
    var allowDamage: Boolean
    val allowHunger: Boolean
    val allowItemDrops: Boolean
    var allowBuilding: Boolean
    val sidebarType: SidebarType
    var allowCrafting: Boolean
    val hasCountdown: Boolean
}
