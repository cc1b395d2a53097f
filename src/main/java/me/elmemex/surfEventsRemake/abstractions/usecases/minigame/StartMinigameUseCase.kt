/*
 * Contract for starting the minigame named by gameId, callable as useCase(gameId).
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface StartMinigameUseCase {

    operator fun invoke(gameId: MinigameId)

}
