/*
 * Declares loading the minigame with the given id, and passes the sender who starts it.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.factory

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface LoadMinigameUseCase {
    operator fun invoke(gameId: MinigameId, starter: SenderEntity)
}
