/*
 * Eliminates playing players who leave a box spanned by two corner locations, using a repeating
 * scheduler task. startPositionCheckTask starts the job, stores its handle in positionCheckTask
 * and registers it with the task repository under GenericPositionTask. Each run filters the
 * playing players through checkPositionCondition and calls the elimination use case with a REGULAR
 * elimination for every player found outside.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.abstractions.repository.MinigamePlayersRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameTaskRepository
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleEliminationUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.PositionBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class GenericPositionBasedGame(
    private val corner1: LocationEntity,
    private val corner2: LocationEntity,
    private val positionCheckDelay: Int,
    private val playersRepository: MinigamePlayersRepository,
    private val tasks: MinigameTaskRepository,
    private val gameId: MinigameId,
) : PositionBasedGame {

    private val schedulerManager: SchedulerManager = Managers.schedulerManager
    private val eliminatePlayer: HandleEliminationUseCase = UseCases.eliminationUseCase

    override var positionCheckTask: ScheduledTaskEntity? = null

    // True when the player is outside the area, which reaches 4 blocks above corner2
    override fun checkPositionCondition(minigamePlayer: MinigamePlayer): Boolean {
        return !minigamePlayer.player.location.isInside(
            corner1,
            corner2.add(y = 4.0)
        )
    }

    fun startPositionCheckTask() {

        // The handle is assigned before triggerTask reads it below, which the non-null assertion
        // there depends on; multiplying by 1L widens the Int delay to Long.
        positionCheckTask = schedulerManager.runRepeating(1, positionCheckDelay * 1L) {
            playersRepository.getPlayers().playing()
                .filter { checkPositionCondition(it) }
                .forEach {
                    eliminatePlayer(
                        playerId = it.player.uuid,
                        eliminationType = EliminationType.REGULAR,
                        gameId = gameId
                    )
                }
        }

        // Each call starts another repeating task and overwrites positionCheckTask, so the method
        // is meant to run once per game.
        tasks.triggerTask(GenericPositionTask, positionCheckTask!!)
    }
}
