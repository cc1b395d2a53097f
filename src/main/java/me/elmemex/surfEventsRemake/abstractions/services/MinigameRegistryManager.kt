/*
 * Maps a type id string to a factory that builds a SurfEventsMinigame from a MinigameId.
 */
package me.elmemex.surfEventsRemake.abstractions.services

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface MinigameRegistryManager {
    fun register(id: String, factory: (MinigameId) -> SurfEventsMinigame)
    /**
     * The nullable result lets callers handle an id with no matching game.
     */
    fun create(gameId: MinigameId): SurfEventsMinigame?
    fun isTypeValid(id: String): Boolean
    fun gameExists(gameId: MinigameId) : Boolean
}
