/*
 * Lists the closed set of ways a minigame can end, so callers can pass one value to a finisher
 * that branches over it.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.MinigameTeam
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

/**
 * Because the class is sealed, a when over it can be exhaustive, and adding a subtype breaks such
 * expressions until they handle the new case.
 */
sealed class FinishMinigameIntent {
    data class SoloPlayer(val player: PlayerEntity) : FinishMinigameIntent()
    data class DuoPlayers(val player1: PlayerEntity, val player2: PlayerEntity) : FinishMinigameIntent()
    data class TeamWinner(val team: MinigameTeam) : FinishMinigameIntent()
    data class MultipleWinners(val players: Collection<PlayerEntity>) : FinishMinigameIntent()
    /**
     * These four cases carry no data, so each one is a single shared instance.
     */
    object NoWinners : FinishMinigameIntent()
    object TimeLimit : FinishMinigameIntent()
    object NotEnoughPlayers : FinishMinigameIntent()
    object Cancel : FinishMinigameIntent()

}
