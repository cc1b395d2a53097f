/*
 * Lists the stages a minigame goes through by id: load, skip to starting, start, finish and
 * unload.
 */
package me.elmemex.surfEventsRemake.abstractions.services

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface MinigameLifeCycleService {

    fun onMinigameLoad(gameId: MinigameId)
    fun onMinigameSkipToStarting(gameId: MinigameId)
    fun onMinigameStart(gameId: MinigameId)
    /**
     * onUnload defaults to doing nothing, so pass it only when follow-up work is needed.
     */
    fun unloadMinigame(gameId: MinigameId, onUnload: ()->Unit = {} )
    fun onMinigameFinish(gameId: MinigameId)

}
