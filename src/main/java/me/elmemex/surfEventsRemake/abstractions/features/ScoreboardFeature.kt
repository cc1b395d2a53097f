/*
 * Sidebar scoreboard contract: players become or stop being viewers, and updateSidebar pushes a
 * set of sidebar entries tied to one minigame id.
 */
package me.elmemex.surfEventsRemake.abstractions.features

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.sidebar.SidebarData
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface ScoreboardFeature {
    fun addViewer(player: PlayerEntity)
    fun removeViewer(player: PlayerEntity)
    fun updateSidebar(sidebars:Set<SidebarData>, gameId: MinigameId)
}
