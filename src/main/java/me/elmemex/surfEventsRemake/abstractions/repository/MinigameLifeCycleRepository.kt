/*
 * Holds a minigame's current MinigameState, read with getState and replaced through updateState.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState

interface MinigameLifeCycleRepository {
    fun getState(): MinigameState
    fun updateState(state: MinigameState)
}
