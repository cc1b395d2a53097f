/*
 * Stores per-player statistics keyed by UUID, adding victories per game and recording
 * participation for a whole group of players in one call.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerStatisticsEntity
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface PlayerStatisticsRepository {
    fun getPlayerStatistics(playerId: UUID): PlayerStatisticsEntity?
    fun getSortedStatistics(startIndex: Int = 0, endIndex: Int): Map<UUID, PlayerStatisticsEntity>
    fun addVictory(playerId: UUID, gameId: MinigameId, amount: Int = 1)
    fun addParticipationForPlayers(gameId: MinigameId, players: Collection<PlayerEntity>)
    fun setupRepository()
}
