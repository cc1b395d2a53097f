/*
 * Paintball team holding its members, an optional spawn point and a mutable score that the game
 * raises for each hit; a team counts as alive while it has at least one member.
 */
package me.elmemex.surfEventsRemake.lite.games.paintball

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.MinigameTeam
import org.bukkit.Location

/**
 * Implementação de MinigameTeam para Paintball.
 */
data class PaintballTeam(
    override val players: MutableSet<MinigamePlayer> = mutableSetOf(),
    override val id: String,
    override val displayName: String,
    val spawnLocation: Location? = null,

    var score: Int = 0
) : MinigameTeam {
    override fun isAlive(): Boolean = players.isNotEmpty()
}
