package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity

interface FinishMinigameUseCase {
    /**
     * Sender defaults to null and onUnload to a no-op, so callers can finish a game without
     * either.
     */
    operator fun invoke(intent: FinishMinigameIntent, gameId: String, sender: SenderEntity? = null, onUnload: () -> Unit = {})
}
