/*
 * Starts a minigame, either at once or after a countdown. invoke refuses a game that is already
 * running, lets listeners cancel a StartMinigameEvent, and places the remaining players into teams
 * for team games. When too few players are playing, it ends the game with a NotEnoughPlayers
 * intent instead. Otherwise it stops the warmup boss bar and announcement tasks, resets the timer
 * and shows the in-game boss bar. The private start method does the actual start. With a countdown
 * it is handed to CountdownTask as the callback; without one it is called directly.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame

import me.elmemex.surfEventsRemake.abstractions.ANNOUNCEMENT
import me.elmemex.surfEventsRemake.abstractions.WARMUPBOSSBAR
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.features.MusicId
import me.elmemex.surfEventsRemake.abstractions.managers.CommandManager
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.StartMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.application.tasks.CountdownTask
import me.elmemex.surfEventsRemake.application.tasks.GameBossBarTask
import me.elmemex.surfEventsRemake.application.tasks.SpectatorCheckTask
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.TeamBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases.StartMinigameEvent
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

import org.bukkit.Bukkit

class StartMinigameUseCaseImpl : StartMinigameUseCase {

    private val minigameMessagingService : MinigameMessagingService = Services.messagingService
    private val factoryRepository : MinigameFactoryRepository = Repositories.minigameFactoryRepository
    private val finishMinigameUseCase : FinishMinigameUseCase = UseCases.finishGameUseCase
    private val commandManager : CommandManager = Managers.commandManager
    private val loggerService : LoggerService = Services.loggerService

    override fun invoke(gameId: MinigameId) {
        val game = factoryRepository.getGameRunning(gameId)?: return
        // This guard comes before the event, so listeners never see a start attempt for a game
        // that is already running.
        if (game.isRunning) {
            Services.loggerService.testing("can't force-start a game that is already running")
            return
        }
        val event = StartMinigameEvent(gameId)
        Bukkit.getPluginManager().callEvent(event)
        if (event.isCancelled) {
            loggerService.testing("$gameId starting process was cancelled.")
            return
        }
        // Remaining players are placed into teams before the minimum-player check runs.
        if (game is TeamBasedGame) {
            game.distributeRemainingPlayers(game.players)
        }
        // Only players that pass playing() are counted. For example, with minimumPlayers 4 and 3
        // playing, the game is finished with NotEnoughPlayers and never reaches the countdown.
        if (game.players.playing().size < game.config.settings.minimumPlayers) {
            loggerService.warn("Game ${game.config.meta.displayName} could not start because it had not enough players")
            finishMinigameUseCase(FinishMinigameIntent.NotEnoughPlayers, game.gameId)
            return
        }
        game.onStartBeforeCountdown()
        // These task keys belong to the warmup tasks, so their boss bar and announcements stop
        // before the game boss bar starts.
        game.tasks.cancelTask(WARMUPBOSSBAR)
        game.tasks.cancelTask(ANNOUNCEMENT)
        // The timer is set here and set again in start, so start always begins from the full
        // configured time, whatever happened during a countdown.
        game.updateTimer(game.config.settings.time)
        GameBossBarTask().invoke(game.gameId, game.config.bossbar.ingameMessage)

        // In COUNTDOWN state, the title and delay are read from raw config keys, and start runs
        // later as the countdown's callback with the same game instance.
        if (game.hasCountdown) {
            game.lifeCycleRepository.updateState(MinigameState.COUNTDOWN)
            CountdownTask()
                .invoke(
                    game.config.getString("messages.tittle"),
                    game.config.getInt("settings.starting-delay"),
                    { start(game) },
                    gameId
                )
            return
        }
        start(game)
    }

    /**
     * Runs either directly or from the countdown callback. It resets the timer, sets RUNNING
     * before firing the start hook, broadcasts server-wide, gives starting items, then starts the
     * spectator distance check.
     */
    private fun start(game: SurfEventsMinigame) {
        game.updateTimer(game.config.settings.time)
        game.lifeCycleRepository.updateState(MinigameState.RUNNING)
        game.minigameLifeCycleService.onMinigameStart(game.gameId)
        minigameMessagingService.broadcastToServer(MainConfigMessages.STARTING_EVENT)
        Managers.itemManager.giveMinigameStartingItems(game.gameId)
        SpectatorCheckTask()
            .invoke(
            game.gameId,
            game.config.settings.spectatorsMaxDistance
            )
        game.config.commands.globalOnStart.forEach { command ->
            commandManager.executeGlobal(command)
        }
        // playMusic gates all music. A custom track runs through the features service by MusicId;
        // otherwise the same config string is sent to each player as an audio effect.
        if (game.config.music.playMusic) {
            if (game.config.music.isMusicCustom) {
                game.featuresService.runCustomMusic(game.gameId,
                    MusicId(game.config.music.music)
                )
            } else {
                playDiscForPlayers(game)
            }
        }
    }

    private fun playDiscForPlayers(game: SurfEventsMinigame) {
        // Every entry in game.players is sent the audio, not only those counted by playing().
        game.players.forEach {
            Managers.audioAdapter.sendAudioEffect(it.player.uuid, game.config.music.music)
        }
    }
}
