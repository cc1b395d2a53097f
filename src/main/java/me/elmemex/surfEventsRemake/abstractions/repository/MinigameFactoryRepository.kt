/*
 * Tracks running minigames keyed by MinigameId, a scheduler on/off flag, and which game each
 * player is in, keyed by player UUID.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface MinigameFactoryRepository {
    fun isSchedulerEnabled(): Boolean
    fun minigameExists(gameId: MinigameId): Boolean
    fun getGameRunning(gameId: MinigameId): SurfEventsMinigame?
    fun gamesRunning(): Map<MinigameId, SurfEventsMinigame>
    fun setSchedulerState(schedulerState: Boolean)
    fun setNewGame(newGame: SurfEventsMinigame)
    fun endGame(gameId: MinigameId)
    fun getPlayerCurrentGame(playerId: UUID): MinigameId?
    fun getConfigs(): Map<MinigameId, String>
    fun setPlayerCurrentGame(playerId: UUID, gameId: MinigameId)
    fun removePlayerFromGame(playerId: UUID)
}
