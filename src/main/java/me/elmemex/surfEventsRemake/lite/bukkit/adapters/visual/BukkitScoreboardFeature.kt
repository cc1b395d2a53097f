/*
 * Gives each viewer a private sidebar scoreboard keyed by UUID and rewrites its lines from
 * SidebarData. addViewer must run before updateSidebar, because updates for players without a
 * stored board are skipped. removeViewer drops the entry and puts the player back on the main
 * scoreboard. Each board uses one objective named "custom" with blank number formatting, so only
 * the line text shows while the scores set the order.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual

import io.papermc.paper.scoreboard.numbers.NumberFormat

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.features.ScoreboardFeature
import me.elmemex.surfEventsRemake.abstractions.sidebar.SidebarData
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.utils.handleLegacy
import me.elmemex.surfEventsRemake.lite.bukkit.utils.legacyParser
import me.elmemex.surfEventsRemake.lite.bukkit.utils.parseColors

import org.bukkit.Bukkit
import org.bukkit.scoreboard.Criteria
import org.bukkit.scoreboard.DisplaySlot
import org.bukkit.scoreboard.Scoreboard

class BukkitScoreboardFeature(val title: String) : ScoreboardFeature {
    private val scoreboards: MutableMap<UUID, Scoreboard> = mutableMapOf()

    /**
     * Replaces any earlier board for the same UUID. The board is stored even when toBukkit fails,
     * but it is assigned only to a resolved player.
     */
    private fun buildPlayerScoreboard(player: PlayerEntity) {
        val scoreboard = Bukkit.getScoreboardManager().newScoreboard
        val objective = scoreboard.registerNewObjective("custom", Criteria.DUMMY, title.parseColors())
        objective.displaySlot = DisplaySlot.SIDEBAR
        objective.numberFormat(NumberFormat.blank())
        scoreboards[player.uuid] = scoreboard
        player.toBukkit()?.also { it.scoreboard = scoreboard }

    }

    override fun addViewer(player: PlayerEntity) {
        buildPlayerScoreboard(player)
    }

    override fun removeViewer(player: PlayerEntity) {
        scoreboards.remove(player.uuid)
        val manager = Bukkit.getScoreboardManager()
        player.toBukkit()?.scoreboard = manager.mainScoreboard
    }

    override fun updateSidebar(sidebars: Set<SidebarData>, gameId: MinigameId) {
        sidebars.forEach { sidebar ->
            // Searches for the scoreboard associated with the player, if not found, skips to the next.
            val scoreboard = scoreboards[sidebar.playerId] ?: return@forEach
            val sidebarContent = sidebar.content
            // Every old entry is cleared first, so lines missing from the new content do not
            // linger.
            scoreboard.entries.toList().forEach(scoreboard::resetScores)
            scoreboard.getObjective("custom")?.let { objective ->
                for (line in sidebarContent) {
                    // Lines containing <empty> lose the marker and go through the legacy parser
                    // only. Other lines are color-parsed and then legacy-converted, and line.index
                    // becomes the score.
                    if (!line.text.contains("<empty>")) {
                        objective.getScore(line.text.parseColors().handleLegacy()).score = line.index
                        continue
                    }
                    objective.getScore(line.text.replace("<empty>", "").legacyParser()).score =
                        line.index
                }

            } ?: return
        }
    }
}
