package me.elmemex.surfEventsRemake.application.services

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.services.PlayerStatisticsService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.MinigameFinishResult
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories

/**
 * Implementation of [PlayerStatisticsService] that updates player statistics.
 *
 * This service processes the [MinigameFinishResult] and records victories
 * and participations in the statistics repository.
 */
class PlayerStatisticsServiceImpl: PlayerStatisticsService {
    /**
     * Every outcome records participation for all given players; winners also get a victory, which
     * assumes they are among those players.
     */
    override fun updatePlayerStatistics(
        gameId: MinigameId,
        result: MinigameFinishResult,
        players: Collection<PlayerEntity>)
    {
        val statisticsRepository = Repositories.statisticsRepository
        // The when is exhaustive over the result types, so a new result type must be handled here
        // before this compiles.
        when (result) {
            is MinigameFinishResult.DuoWinners -> {
                // Record participation for all players
                statisticsRepository.addParticipationForPlayers(gameId, players)
                // Record victories for both winners involved
                statisticsRepository.addVictory(result.players.first.uuid, gameId)
                // The second player may be absent
                result.players.second?.let {
                    // A DuoWinners result with only one player records a single victory.
                    statisticsRepository.addVictory(it.uuid, gameId)
                }
            }

            is MinigameFinishResult.SoloWinner -> {
                // Record participation for all players
                statisticsRepository.addParticipationForPlayers(gameId, players)
                // Record a single victory
                statisticsRepository.addVictory(result.player.uuid, gameId)
            }

            is MinigameFinishResult.TeamWinner -> {
                // Record global participation
                statisticsRepository.addParticipationForPlayers(gameId, players)
                // Iterate through all winners of the team
                result.winners.forEach { winner ->
                    statisticsRepository.addVictory(winner.uuid, gameId)
                }
            }

            is MinigameFinishResult.MultipleWinners -> {
                // Record global participation
                statisticsRepository.addParticipationForPlayers(gameId, players)
                // Iterate through all players who tied for the win
                result.players.forEach { winner ->
                    statisticsRepository.addVictory(winner.uuid, gameId)
                }
            }

            is MinigameFinishResult.NoWinners -> {
                // Just record participation since nobody won
                statisticsRepository.addParticipationForPlayers(gameId, players)
            }

            // A cancelled game or one that never started records nothing
            MinigameFinishResult.Cancel, MinigameFinishResult.NotEnoughPlayers -> {}
        }

    }
}
