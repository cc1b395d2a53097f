/*
 * Contract for removing one player from a given minigame.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface RemovePlayerFromEventUseCase {

    /**
     * disconnected defaults to false; callers who omit it must pass gameId by name.
     */
    operator fun invoke(
        minigamePlayer: MinigamePlayer,
        disconnected: Boolean = false,
        gameId: MinigameId,
    )

}
