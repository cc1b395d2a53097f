/*
 * Broadcasts a game's announcement message to the whole server a set number of times, at an
 * interval given in seconds. invoke looks up the running game, starts a repeating scheduler job
 * that counts down the remaining announcements, and registers that job with the game's tasks under
 * ANNOUNCEMENT. The job cancels itself through the stored task field once the count is used up.
 */
package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.ANNOUNCEMENT
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class AnnouncementTask {
    /**
     * Read inside the repeating body so the job can cancel itself.
     */
    private var task: ScheduledTaskEntity? = null

    private val schedulerManager: SchedulerManager = Managers.schedulerManager
    private val loggerService: LoggerService = Services.loggerService
    private val messagingService: MinigameMessagingService = Services.messagingService

    fun invoke(announcementTime: Int, announcements: Int, announcementMessage: String, gameId: MinigameId) {
        // If no game is running for gameId, nothing is scheduled or registered.
        val gameRunning = Repositories.minigameFactoryRepository.getGameRunning(gameId) ?: return
        loggerService.testing("Started announcements")
        var curAnnouncements = announcements
        // announcementTime is in seconds, the scheduler works in ticks
        task = schedulerManager.runRepeating(0, announcementTime * 20L) {
            loggerService.testing("Running announcement number $curAnnouncements")
            // With announcements 3, runs one to three broadcast and count down to 0, and the
            // fourth run cancels. A value of 0 or less cancels on the first run without
            // broadcasting.
            if (curAnnouncements > 0) {
                messagingService.broadcastToServer(
                    announcementMessage.placeholders(
                        "game_name" to gameRunning.config.meta.displayName
                    )
                )
                curAnnouncements--
            } else {
                task?.cancel()
            }
        }
        // Registers the job with the running game under ANNOUNCEMENT.
        gameRunning.tasks.triggerTask(ANNOUNCEMENT, task!!)
    }
}
