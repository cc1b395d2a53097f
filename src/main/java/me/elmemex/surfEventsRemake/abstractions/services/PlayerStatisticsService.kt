/*
 * Records statistics for the given players when a minigame ends, based on its finish result.
 */
package me.elmemex.surfEventsRemake.abstractions.services

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.MinigameFinishResult
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface PlayerStatisticsService {

    fun updatePlayerStatistics(gameId: MinigameId, result: MinigameFinishResult, players: Collection<PlayerEntity>)

}
