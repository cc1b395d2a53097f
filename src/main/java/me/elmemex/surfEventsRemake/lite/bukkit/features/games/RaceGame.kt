/*
 * Declares per-player checkpoint tracking for race games, keyed by player UUID, plus a per-player
 * finish check.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.games

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

interface RaceGame {
    /**
     * ignoreCondition defaults to false, so two-argument calls leave it off.
     */
    fun updatePlayerCheckpoint(
        playerId: UUID,
        location: LocationEntity,
        ignoreCondition: Boolean = false
    )

    fun getPlayerCheckpoint(playerId: UUID): LocationEntity

    fun removePlayerCheckpoint(playerId: UUID)

    fun checkFinishCondition(playerId: UUID): Boolean
}
