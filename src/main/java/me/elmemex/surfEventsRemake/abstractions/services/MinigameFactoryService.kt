/*
 * Declares how a minigame, picked by its MinigameId, is loaded and how its helpers are supplied: a
 * default config, repositories for players, life cycle and tasks, an info service, elimination and
 * finish use cases, and a features service. Most inject methods take no game id, so each
 * implementation decides whether calls share one instance or create new ones.
 */
package me.elmemex.surfEventsRemake.abstractions.services

import me.elmemex.surfEventsRemake.abstractions.config.MinigameConfig
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameLifeCycleRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigamePlayersRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameTaskRepository
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleEliminationUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface MinigameFactoryService {
    /**
     * Returns a Boolean, so callers should check it to learn whether the load worked.
     */
    fun loadMinigame(gameId: MinigameId): Boolean
    fun injectDefaultConfig(gameId: MinigameId): MinigameConfig
    fun injectPlayerRepository(): MinigamePlayersRepository
    fun injectLifeCycleRepository(): MinigameLifeCycleRepository
    fun injectGameTaskRepository(): MinigameTaskRepository
    fun injectMinigameInfoService(): MinigameInfoService
    fun injectEliminationUseCase(): HandleEliminationUseCase
    fun injectFinishGameUseCase(): FinishMinigameUseCase
    /**
     * Callers that leave out sidebarTitle get the default shown here, so a game that needs its own
     * sidebar heading must pass one.
     */
    fun injectFeatureService(sidebarTitle: String = "&3Event"): MinigameFeaturesService
    /**
     * Takes a game id, unlike most inject methods, so listeners are registered per game.
     */
    fun registerDefaultListeners(gameId: MinigameId)
}
