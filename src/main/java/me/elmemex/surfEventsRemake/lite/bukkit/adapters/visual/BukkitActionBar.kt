/*
 * Sends one action-bar message to a single player after converting the text's color markup for the
 * Bukkit player.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual

import me.elmemex.surfEventsRemake.abstractions.adapters.ActionbarAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.utils.parseColors

class BukkitActionBar : ActionbarAdapter {
    override fun sendActionbar(player: PlayerEntity, content: String) {
        // When the player cannot be resolved to a Bukkit player, nothing is sent.
        val p = player.toBukkit() ?: return
        p.sendActionBar(content.parseColors())
    }
}
