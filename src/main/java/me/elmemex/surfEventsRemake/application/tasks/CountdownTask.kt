/*
 * Runs a once-per-second countdown, shown as a title to every playing participant of a running
 * game, then hands control to a callback. invoke sets the game's timer to the starting time,
 * schedules a job every 20 ticks that shows the current number and decrements it, and registers
 * the job under COUNTDOWN. When the count drops below zero, the job clears the titles, cancels
 * itself and calls runAfter.
 */
package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.COUNTDOWN
import me.elmemex.surfEventsRemake.abstractions.adapters.TittleAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class CountdownTask {
    private val schedulerManager: SchedulerManager = Managers.schedulerManager
    private val titleManager: TittleAdapter = Managers.titleManager
    private var task: ScheduledTaskEntity? = null

    fun invoke(title: String, startingTime: Int, runAfter: () -> Unit, gameId: MinigameId) {
        // A missing game does not stop scheduling: the countdown still runs and runAfter still
        // fires, but titles and timer updates are skipped.
        val gameRunning = Repositories.minigameFactoryRepository.getGameRunning(gameId)

        var time = startingTime
        gameRunning?.updateTimer(startingTime)
        task = schedulerManager.runRepeating(0, 20L) {
            gameRunning?.players?.playing()?.forEach {
                titleManager.sendTitle(it.player, title, time.toString())
            }
            // With startingTime 3, the titles show 3, 2, 1, 0; after 0 is shown, time becomes -1,
            // so runAfter fires on the fourth run.
            time--
            if (time < 0) {
                // Clear the titles before handing over to the next step
                gameRunning?.players?.playing()?.forEach {
                    titleManager.sendTitle(it.player, "", "")
                }
                // Cancelling first stops later runs from repeating the clear or the callback.
                task?.cancel()
                runAfter()
            }
        }
        gameRunning?.tasks?.triggerTask(COUNTDOWN, task!!)
    }
}
