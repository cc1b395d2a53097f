/*
 * Keeps one shared boss bar and shows it to every player added as a viewer, so a single title or
 * color change reaches all of them at once. Viewers are tracked in a set as the bar is shown to or
 * hidden from each player.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.features.BossBarFeature
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.utils.audience
import me.elmemex.surfEventsRemake.lite.bukkit.utils.parseColors

import net.kyori.adventure.bossbar.BossBar
import net.kyori.adventure.text.Component

class BukkitBossBarFeature : BossBarFeature {
    /**
     * Starts with an empty title, full progress and blue color, and updateBossBarTitle changes the
     * name and color later.
     */
    private val bossBar = BossBar.bossBar(
        Component.text(""),
        1.0F,
        BossBar.Color.BLUE,
        BossBar.Overlay.PROGRESS
    )
    private val viewers = mutableSetOf<PlayerEntity>()
    private var currentTitle: Component = Component.text("")

    override fun addViewer(player: PlayerEntity) {
        viewers.add(player)
        player.toBukkit()?.audience()?.showBossBar(bossBar)
    }

    override fun removeViewer(player: PlayerEntity) {
        viewers.remove(player)
        player.toBukkit()?.audience()?.hideBossBar(bossBar)
    }

    override fun updateBossBarTitle(content: String, color: String?) {
        val newTitle = content.parseColors()
        currentTitle = newTitle
        bossBar.name(newTitle)
        // The name is upper-cased, so "red" matches RED. A name that is not in BossBar.Color
        // throws, the stack trace is printed, and the previous color stays while the new title
        // still applies.
        color?.let {
            try {
                color.uppercase().let { bossBar.color(BossBar.Color.valueOf(it)) }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }
}
