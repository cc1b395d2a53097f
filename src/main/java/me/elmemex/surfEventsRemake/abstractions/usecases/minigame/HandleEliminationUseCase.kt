/*
 * Declares handling a player's elimination, where the player is identified by UUID rather than by
 * entity, together with the elimination type and the game id.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import java.util.UUID

interface HandleEliminationUseCase {
    operator fun invoke(playerId: UUID, eliminationType: EliminationType, gameId: MinigameId)
}
