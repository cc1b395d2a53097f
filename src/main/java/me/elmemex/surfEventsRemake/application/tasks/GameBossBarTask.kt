/*
 * Keeps a running game's boss bar title current: invoke schedules a once-per-second job that
 * rewrites the title from the game's state and remaining time, then registers it under
 * GAMEBOSSBAR. If the game is not running, nothing is scheduled.
 */
package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.GAMEBOSSBAR
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories

class GameBossBarTask {

    private var task: ScheduledTaskEntity? = null
    private val schedulerManager = Managers.schedulerManager

    operator fun invoke(
        gameId: MinigameId,
        content: String
    ) {

        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)
        if (game == null) return

        // Repeats every 20 ticks, always reading the same game instance found above.
        this.task = schedulerManager.runRepeating(
            initialDelay = 0L,
            period = 20L
        ) {
            // During COUNTDOWN the configured countdown message replaces content; in any other
            // state the delay placeholder in content is filled with game.time, for example 45.
            val newContent = when(game.state) {

                MinigameState.COUNTDOWN -> {
                    game.config.getString("bossbar.countdown-message")
                }

                else -> content.placeholders(
                    "delay" to game.time.toString()
                )
            }

            game.featuresService.bossBar().updateBossBarTitle(newContent)
        }

        game.tasks.triggerTask(
            id = GAMEBOSSBAR,
            task = task!!
        )
    }

}
