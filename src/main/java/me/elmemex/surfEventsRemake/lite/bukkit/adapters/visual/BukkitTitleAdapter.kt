/*
 * Shows a title and subtitle to one player, color-parsing both strings into an Adventure Title
 * with default timings.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual

import me.elmemex.surfEventsRemake.abstractions.adapters.TittleAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.utils.parseColors

import net.kyori.adventure.title.Title

class BukkitTitleAdapter :
    TittleAdapter {
    override fun sendTitle(player: PlayerEntity, title: String, subtitle: String) {
        // Players that cannot be resolved are skipped without error.
        player.toBukkit()?.showTitle(Title.title(title.parseColors(), subtitle.parseColors()))
    }
}
