/*
 * Declares handling a player who becomes a spectator in the game with the given id.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface HandleNewSpectatorUseCase {
    operator fun invoke(player: PlayerEntity, gameId: MinigameId)
}
