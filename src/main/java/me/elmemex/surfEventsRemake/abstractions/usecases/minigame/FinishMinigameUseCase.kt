/*
 * Declares ending a game with an intent; sender is optional and onUnload defaults to a function
 * that does nothing.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface FinishMinigameUseCase {
    operator fun invoke(intent: FinishMinigameIntent, gameId: MinigameId, sender: SenderEntity? = null, onUnload: () -> Unit = {})
}
