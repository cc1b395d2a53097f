/*
 * Declares handling a player who joins the minigame with the given id; it returns nothing.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface HandlePlayerJoinMinigameUseCase {
    operator fun invoke(player: PlayerEntity, gameId: MinigameId)
}
