package me.elmemex.surfEventsRemake.application.tasks

import java.time.LocalTime
import java.time.temporal.ChronoUnit

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameScheduleRepository
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.LoadMinigameUseCase
import me.elmemex.surfEventsRemake.application.config.MainConfigDiscordIntegration
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.BukkitConsoleEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Integrations
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.utils.DayOfWeekMapper

import org.bukkit.Bukkit

internal class SchedulerTask {
    private val schedulerManager: SchedulerManager = Managers.schedulerManager
    private val minigameScheduleRepository: MinigameScheduleRepository = Repositories.minigameScheduleRepository
    private val loadMinigameUseCase: LoadMinigameUseCase = UseCases.loadMinigameUseCase
    private val consoleEntity = BukkitConsoleEntity(Bukkit.getConsoleSender())
    private val discordIntegrationSystem get() = Integrations.discordIntegrationSystem
    private val loggerService = Services.loggerService
    private val factoryRepository = Repositories.minigameFactoryRepository

    // Thread-level guard: prevents double-firing the same minute if a tick runs
    // longer than one minute, or if the chain somehow produces two tasks.
    private var lastFiredMinute: LocalTime? = null

    @Volatile
    private var pendingTask: ScheduledTaskEntity? = null
    @Volatile
    private var cancelled = false

    // The handle returned to the caller so it can cancel the whole chain.
    private val handle = object : ScheduledTaskEntity {
        // Sets the flag before cancelling so a run already executing will not queue a successor in
        // its finally block.
        override fun cancel() {
            cancelled = true
            pendingTask?.cancel()
        }
        override val isCancelled get() = cancelled
    }

    fun start(): ScheduledTaskEntity {
        scheduleNextMinute()
        return handle
    }

    private fun scheduleNextMinute() {
        // Once the handle is cancelled, no new run is queued and the chain stops after any run
        // already in flight.
        if (cancelled) return

        val now = LocalTime.now()
        // Example: at 12:30:41.300 the target is 12:31:00, giving 18700 ms, which rounds up to 374
        // ticks.
        val nextMinute = now.truncatedTo(ChronoUnit.MINUTES).plusMinutes(1)
        // Milliseconds until the very next minute boundary (not rounded — we'll convert at the last moment)
        val delayMs = ChronoUnit.MILLIS.between(now, nextMinute)
        // Convert to ticks (1 tick = 50ms), rounding up so we never fire early
        val delayTicks = ((delayMs + 49) / 50).coerceAtLeast(1L)

        Services.loggerService.testing("[Scheduler] Next tick scheduled in ${delayMs}ms (${delayTicks} ticks), target=$nextMinute")

        // Each run schedules the next one instead of repeating at a fixed rate, so the delay is
        // recomputed against the clock and server lag does not accumulate drift.
        pendingTask = schedulerManager.runLater(delayTicks) {
            try {
                tick()
            } finally {
                // Always reschedule, even if tick() throws
                scheduleNextMinute()
            }
        }
    }

    private fun tick() {
        Services.loggerService.testing("[Scheduler] === Tick START ===")

        Services.loggerService.testing("[Scheduler] Checking log file cleanup")
        loggerService.checkToDeleteFiles()

        if (MainConfigDiscordIntegration.ENABLED && MainConfigDiscordIntegration.SENDNEXTEVENTMESSAGE) {
            Services.loggerService.testing("[Scheduler] Checking Discord upcoming events")
            discordIntegrationSystem?.checkForNextEvents()
        }

        // Log cleanup and Discord checks above still run each minute even when the scheduler is
        // disabled.
        if (!factoryRepository.isSchedulerEnabled()) {
            Services.loggerService.testing("[Scheduler] Scheduler disabled, skipping tick")
            return
        }

        // hour:minute only — no seconds/nanos — so equality check holds across any tick jitter
        val currentTime = LocalTime.now().withSecond(0).withNano(0)
        // Weekday is read separately from the time, so a tick right at midnight could pair the new
        // day with either minute.
        val weekDay = DayOfWeekMapper().todayAsDomainDay()

        Services.loggerService.testing("[Scheduler] Current time=$currentTime weekday=$weekDay")

        // Guard: ensure this minute is only processed once
        if (lastFiredMinute == currentTime) {
            Services.loggerService.testing("[Scheduler] Minute $currentTime already processed, skipping")
            return
        }
        // Recorded before any game loads, so a throwing load still marks the minute as processed.
        lastFiredMinute = currentTime

        val daySchedule = minigameScheduleRepository.getDaySchedule(weekDay)
        Services.loggerService.testing("[Scheduler] Scheduled games today=${daySchedule.size}")

        daySchedule.forEach { (gameId, scheduledTime) ->
            Services.loggerService.testing("[Scheduler] Checking game=$gameId scheduledTime=${scheduledTime.time}")
            // Match is exact on hour:minute, so a tick that lands in the following minute skips
            // that slot rather than starting it late.
            if (currentTime == scheduledTime.time) {
                Services.loggerService.testing("[Scheduler] MATCH FOUND -> starting game=$gameId at $currentTime")
                // The literal id "random" picks one game whose config has enableRandom set; the
                // return ends only this entry, so later entries for this minute are still checked.
                if (gameId.value == "random") {
                    val eligibleGames = Repositories.minigameFactoryRepository.getConfigs().keys.filter { id ->
                        val config = Repositories.configRepository.getConfig(id)
                        config?.meta?.enableRandom == true
                    }

                    if (eligibleGames.isEmpty()) {
                        Services.loggerService.testing("[Scheduler] No eligible random games found, skipping")
                        return@forEach
                    }

                    val randomGameId = eligibleGames.random()
                    loadMinigameUseCase(randomGameId, consoleEntity)
                    return@forEach
                }
                else {
                    loadMinigameUseCase(gameId, consoleEntity)
                }
            }
        }

        Services.loggerService.testing("[Scheduler] === Tick END ===")
    }
}
