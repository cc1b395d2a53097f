/*
 * Declares forcing players into a game; the target is nullable, so implementations must decide
 * what happens when it is missing.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface ForceJoinMinigameUseCase {
    operator fun invoke(target: ForceJoinTarget?, sender: SenderEntity, gameId: MinigameId)
}
