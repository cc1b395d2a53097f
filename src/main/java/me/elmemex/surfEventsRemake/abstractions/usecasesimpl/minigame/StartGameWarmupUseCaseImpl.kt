/*
 * Moves a minigame into its warmup phase. It fires the lifecycle skip-to-starting hook and sets
 * the state to WARMUP. It then starts the announcement, warmup boss bar, scoreboard and game timer
 * tasks, registers the default listeners and runs the global announce commands. Everything is
 * keyed by gameId, and the call does nothing when no game runs under it.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame

import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.managers.CommandManager
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.StartGameWarmupUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.tasks.AnnouncementTask
import me.elmemex.surfEventsRemake.application.tasks.GameTimer
import me.elmemex.surfEventsRemake.application.tasks.ScoreboardTask
import me.elmemex.surfEventsRemake.application.tasks.WarmupBossBarTask
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class StartGameWarmupUseCaseImpl : StartGameWarmupUseCase {

    private val factoryRepository : MinigameFactoryRepository = Repositories.minigameFactoryRepository
    private val loggerService : LoggerService = Services.loggerService
    private val factoryService : MinigameFactoryService = Services.minigameFactoryService
    private val commandManager : CommandManager = Managers.commandManager

    override fun invoke(announcements: Int, announcementTime: Int, gameId: MinigameId) {
        val game = factoryRepository.getGameRunning(gameId) ?: return
        // The hook runs before the state is changed to WARMUP, so the repository still holds the
        // previous state while it runs.
        game.minigameLifeCycleService.onMinigameSkipToStarting(gameId)
        game.lifeCycleRepository.updateState(MinigameState.WARMUP)
        loggerService.info("Starting warmup for game ${gameId.value}")
        // Both announcement values come from the game's config settings, passed in time-then-count
        // order.
        AnnouncementTask().invoke(
            game.config.settings.announcementTime,
            game.config.settings.announcements,
            game.config.messages.announce,
            gameId
        )
        WarmupBossBarTask(gameId).invoke()
        ScoreboardTask(gameId).invoke()
        // When the timer reaches zero, control passes to the game's own onTimerReachZero on the
        // instance fetched above.
        GameTimer(gameId).invoke {
            game.onTimerReachZero()
        }
        // Default listeners are registered only after all the warmup tasks have been started.
        factoryService.registerDefaultListeners(gameId)
        // Announce commands run once each through the global executor, not per player.
        game.config.commands.globalOnAnnounce.forEach { command ->
            commandManager.executeGlobal(command)
        }
    }
}
