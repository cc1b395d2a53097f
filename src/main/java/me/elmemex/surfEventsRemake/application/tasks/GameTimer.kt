package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.GAMETIMER
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.features.DeathmatchFeature

/**
 * GameTimer is responsible for managing the game timer, processing any necessary actions
 * during each second of the game, and determining when the game has ended.
 * It has access to the game time and can trigger the game finishing logic.
 */
class GameTimer(val gameId: MinigameId) {

    /**
     * Ticks once per second, counting game.time down, and acts when it reaches zero.
     */
    private val schedulerManager = Managers.schedulerManager
    private val startMinigameUseCase = UseCases.startMinigameUseCase

    private var task: ScheduledTaskEntity? = null

    operator fun invoke(
        onFinish: () -> Boolean = {
            true
        }
    ) {

        // The game is resolved once, and every tick works on this same instance; with no running
        // game nothing is scheduled.
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId) ?: return

        this.task = schedulerManager.runRepeating(
            initialDelay = 0L,
            period = 20L
        ) {
            val time = game.time
            // The timer is decremented before the check, so the end is handled on the tick that
            // reads 0, and the stored time then goes to -1.
            game.updateTimer(time - 1)
            if (time <= 0) {
                when (game.state) {
                    MinigameState.RUNNING -> {

                        // A deathmatch game gets one extra round: the timer resets to its delay
                        // and the flag stops this from happening a second time.
                        if (game is DeathmatchFeature && !game.isInDeathmatch) {
                            game.onStartDeathmatch()
                            game.updateTimer(game.delay)
                            game.isInDeathmatch = true
                            return@runRepeating
                        }

                        // onFinish can veto the time-limit finish by returning false; the default
                        // always allows it.
                        val result = onFinish()

                        if (result) {
                            game.finishGame(
                                intent = FinishMinigameIntent.TimeLimit,
                                gameId = game.gameId
                            )
                        }
                    }
                    else -> {
                        // A timer that reaches zero in any state other than RUNNING starts the
                        // minigame instead.
                        startMinigameUseCase(gameId = gameId)
                    }
                }
            }
        }

        game.tasks.triggerTask(
            id = GAMETIMER,
            task = task!!
        )
    }

}
