/*
 * Closed set of outcomes a finished minigame can report; because the class is sealed, a when over
 * it can cover all seven cases without an else branch.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

sealed class MinigameFinishResult {

    object Cancel : MinigameFinishResult()

    object NoWinners : MinigameFinishResult()

    object NotEnoughPlayers : MinigameFinishResult()

    data class SoloWinner(val player: PlayerEntity) : MinigameFinishResult()

    /**
     * Exactly two winning players, held as one ordered Pair.
     */
    data class DuoWinners(val players: Pair<PlayerEntity, PlayerEntity>) : MinigameFinishResult()

    data class TeamWinner(val teamName: String, val winners: Set<PlayerEntity>) : MinigameFinishResult()

    data class MultipleWinners(val players: Collection<PlayerEntity>) : MinigameFinishResult()

}
