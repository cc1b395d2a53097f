/*
 * Holds one minigame's current state in memory. The state starts as LOADING, and getState returns
 * the value from the last updateState call.
 */
package me.elmemex.surfEventsRemake.application.repository

import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameLifeCycleRepository

class MinigameLifeCycleRepositoryImpl : MinigameLifeCycleRepository {

    private var gameState : MinigameState = MinigameState.LOADING;

    override fun updateState(state: MinigameState) {
        this.gameState = state;
    }

    override fun getState(): MinigameState {
        return this.gameState;
    }
}
