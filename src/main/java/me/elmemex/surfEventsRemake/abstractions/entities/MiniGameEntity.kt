/*
 * Sets out what a minigame exposes: its state, players, tasks and features, use cases for
 * elimination and finishing, and hooks for each lifecycle step from loading to unloading.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

import java.util.concurrent.CompletableFuture

import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameTaskRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFeaturesService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleEliminationUseCase

/**
 * players is a set, so a player entry is unique by uuid through MinigamePlayer equality.
 */
interface MiniGameEntity {
  val state: MinigameState
  val players: Set<MinigamePlayer>
  val tasks: MinigameTaskRepository
  val eliminatePlayer: HandleEliminationUseCase
  val finishGame: FinishMinigameUseCase
  val featuresService: MinigameFeaturesService

  fun canGameLoad(): Boolean

  fun onMinigameLoad()

  fun onMinigameStart()

  fun onMinigameFinish()

  /**
   * Only the unload hook returns a future, so a caller can wait for teardown to complete before
   * going on.
   */
  fun onMinigameUnload(): CompletableFuture<Unit>

  fun onEliminatePlayer(minigamePlayer: MinigamePlayer)

  fun onPlayerJoin(minigamePlayer: MinigamePlayer)
}
