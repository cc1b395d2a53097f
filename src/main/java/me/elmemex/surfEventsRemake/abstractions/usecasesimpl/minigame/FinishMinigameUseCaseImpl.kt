/*
 * Ends a running minigame: it checks the game is running, lets other plugins cancel through a
 * Bukkit event, turns the finish intent into a result, and moves the game into the FINISHING
 * state. invoke then stops music, broadcasts the final message and records statistics. It either
 * hands the winners to a FinishingPhaseTask or goes straight to onFinish. onFinish removes
 * players, runs global commands, unloads the game and may reload it, while a delayed task runs the
 * per-player finish commands and givePrizes. Collaborators come from the static containers and are
 * read once when an instance is built.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame

import kotlin.random.Random

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.features.EconomyFeature
import me.elmemex.surfEventsRemake.abstractions.managers.CommandManager
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.repository.participants
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.services.PlayerStatisticsService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.MinigameFinishResult
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.RemovePlayerFromEventUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.application.tasks.FinishingPhaseTask
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.BukkitConsoleEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Integrations
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases.FinishMinigameEvent

import org.bukkit.Bukkit

/**
 * Keeps no state besides the collaborator references, so each call of invoke works only from the
 * game found for its id.
 */
class FinishMinigameUseCaseImpl: FinishMinigameUseCase {

    /**
     * Each of these is read from its container when the instance is built, so the containers must
     * already be filled by then, and a later replacement in a container is not seen here.
     */
    private val messagingService: MinigameMessagingService = Services.messagingService
    private val statisticsService: PlayerStatisticsService = Services.playerStatisticsService
    private val removePlayerFromEventUseCase: RemovePlayerFromEventUseCase = UseCases.removePlayerFromEventUseCase
    private val factoryRepository: MinigameFactoryRepository = Repositories.minigameFactoryRepository
    private val commandManager: CommandManager = Managers.commandManager

    private val loggerService: LoggerService = Services.loggerService


    /**
     * sender may be null; it only receives the not-running notice and names the canceller in the
     * cancel message. onUnload is handed on to onFinish and invoked from the unloadMinigame
     * callback.
     */
    override fun invoke(intent: FinishMinigameIntent, gameId: MinigameId, sender: SenderEntity?, onUnload: () -> Unit) {

        val gameRunning = factoryRepository.getGameRunning(gameId)
        // An unknown or stopped id does nothing else: no event is fired and no state changes.
        if (gameRunning == null) {
            sender?.sendMessage("This event is not running")
            return
        }

        val event = FinishMinigameEvent(gameId)
        Bukkit.getPluginManager().callEvent(event)
        // A cancelled event returns before the state changes, so the game keeps running untouched.
        if (event.isCancelled) {
            loggerService.testing("Event finish was cancelled for $gameId")
            return
        }

        // This when is used as a value and must cover every intent, so a new intent type needs a
        // branch here.
        val result = when (intent) {
            FinishMinigameIntent.Cancel -> MinigameFinishResult.Cancel
            // A time-out is reported the same as NoWinners, so it gets the no-winners message and
            // no prizes.
            FinishMinigameIntent.TimeLimit -> MinigameFinishResult.NoWinners
            FinishMinigameIntent.NoWinners -> MinigameFinishResult.NoWinners
            FinishMinigameIntent.NotEnoughPlayers -> MinigameFinishResult.NotEnoughPlayers
            is FinishMinigameIntent.SoloPlayer -> MinigameFinishResult.SoloWinner(intent.player)
            is FinishMinigameIntent.DuoPlayers -> {
                MinigameFinishResult.DuoWinners(intent.player1 to intent.player2)
            }

            is FinishMinigameIntent.TeamWinner -> MinigameFinishResult.TeamWinner(
                intent.team.displayName,
                intent.team.players.map { it.player }.toSet()
            )

            is FinishMinigameIntent.MultipleWinners -> MinigameFinishResult.MultipleWinners(intent.players)
        }

        // The state becomes FINISHING before any message, statistic or cleanup runs.
        gameRunning.lifeCycleRepository.updateState(MinigameState.FINISHING)

        gameRunning.minigameLifeCycleService.onMinigameFinish(gameId)
        stopMusic(gameRunning)

        sendFinalMessage(result, sender, gameRunning)
        // Statistics get only the participants, as PlayerEntity values, not every entry of
        // players.
        statisticsService.updatePlayerStatistics(gameId, result, gameRunning.players.participants().map { it.player })

        // Cancel, NoWinners and NotEnoughPlayers are the results left out, so they never enter the
        // finishing phase.
        val isWinnerType = result is MinigameFinishResult.TeamWinner ||
                result is MinigameFinishResult.SoloWinner ||
                result is MinigameFinishResult.DuoWinners ||
                result is MinigameFinishResult.MultipleWinners

        // With the phase on, onFinish waits until FinishingPhaseTask calls back; otherwise it runs
        // at once within this call.
        if (gameRunning.config.finishingPhase.enabled && isWinnerType) {
            FinishingPhaseTask().start(gameId, getWinners(result)) {
                onFinish(gameRunning, gameId, result, onUnload)
            }
        } else {
            onFinish(gameRunning, gameId, result, onUnload)
        }
    }

    /**
     * Runs every command for every player, players outer and commands inner, so 2 players and 3
     * commands make 6 calls.
     */
    private fun executeOnFinishCommand(players: Set<MinigamePlayer>, commands: Set<String>) {
        players.forEach { p ->
            commands.forEach { cmd ->
                Managers.commandManager.executeForPlayer(cmd, p.player)
            }
        }
    }

    /**
     * Used only to feed the finishing phase. Duo drops a null second player, so a lone duo yields
     * a set of one, and the non-winner results give an empty set.
     */
    private fun getWinners(result: MinigameFinishResult): Set<PlayerEntity> {
        return when (result) {
            is MinigameFinishResult.DuoWinners -> listOfNotNull(result.players.first, result.players.second).toSet()
            is MinigameFinishResult.MultipleWinners -> result.players.toSet()
            is MinigameFinishResult.SoloWinner -> setOf(result.player)
            is MinigameFinishResult.TeamWinner -> result.winners
            else -> emptySet()
        }
    }

    /**
     * Walks a copy of every entry in players, not only participants(), so removals made by the use
     * case do not change the set being iterated.
     */
    private fun removePlayers(gameRunning: SurfEventsMinigame) {
        gameRunning.players.toSet().forEach {
            removePlayerFromEventUseCase(it, gameId = gameRunning.gameId)
        }
    }

    private fun sendFinalMessage(
        result: MinigameFinishResult,
        sender: SenderEntity?,
        gameRunning: SurfEventsMinigame
    ) {


        val finalMessage = when (result) {
            MinigameFinishResult.Cancel -> {
                // With no sender, the canceller is shown as "staff".
                MainConfigMessages.EVENT_CANCELLED.placeholders(
                    "cancel" to (sender?.name ?: "staff"),
                    "event_name" to gameRunning.config.meta.displayName
                )
            }

            is MinigameFinishResult.DuoWinners -> {
                val (p1, p2) = result.players
                // A duo without a second player is announced like a solo winner.
                if (p2 == null) {
                    MainConfigMessages.WINNER_MESSAGE.placeholders(
                        "winner" to p1.name,
                        "event_name" to gameRunning.config.meta.displayName
                    )
                } else {
                    MainConfigMessages.WINNER_MESSAGE.placeholders(
                        "winner" to "${p1.name}, ${p2.name}",
                        "event_name" to gameRunning.config.meta.displayName
                    )
                }
            }

            MinigameFinishResult.NoWinners -> {
                MainConfigMessages.NO_WINNERS_MESSAGE.placeholders(
                    "event_name" to gameRunning.config.meta.displayName,
                )
            }

            is MinigameFinishResult.SoloWinner -> {
                MainConfigMessages.WINNER_MESSAGE.placeholders(
                    "winner" to result.player.name,
                    "event_name" to gameRunning.config.meta.displayName
                )
            }

            is MinigameFinishResult.MultipleWinners -> {
                val players = result.players.map { it.name }
                val playersFormated = StringBuilder()
                // Joins names with ", " but adds none after the last, so ["A","B","C"] gives "A,
                // B, C", and an empty list gives an empty winner text.
                players.forEachIndexed { index, nextPlayer ->
                    playersFormated.append("$nextPlayer" + if (index + 1 != players.size) ", " else "")
                }
                MainConfigMessages.WINNER_MESSAGE.placeholders(
                    "winner" to playersFormated.toString(),
                    "event_name" to gameRunning.config.meta.displayName
                )
            }

            MinigameFinishResult.NotEnoughPlayers -> {
                MainConfigMessages.NOT_ENOUGH_PLAYERS.placeholders(
                    "event_name" to gameRunning.config.meta.displayName
                )
            }

            is MinigameFinishResult.TeamWinner -> {
                // Team results broadcast two messages, the team line from the game's own config
                // and then the shared winner line listing members.
                Services.messagingService.broadcastToServer(
                    gameRunning.config.getString("messages.winner-team")
                        .placeholders("team" to result.teamName)
                )
                // Same joining as for MultipleWinners, done over the team's winner set.
                val players = result.winners.map { it.name }
                val playersFormated = StringBuilder()
                players.forEachIndexed { index, nextPlayer ->
                    playersFormated.append("$nextPlayer" + if (index + 1 != players.size) ", " else "")
                }
                MainConfigMessages.WINNER_MESSAGE.placeholders(
                    "winner" to playersFormated.toString(),
                    "event_name" to gameRunning.config.meta.displayName
                )
            }
        }

        // For TeamWinner this is the second broadcast; every other result sends only this one.
        messagingService.broadcastToServer(finalMessage)
    }

    private fun givePrizes(result: MinigameFinishResult, gameId: MinigameId) {
        // A null economy skips only the money prizes; command prizes still run.
        val economyFeature: EconomyFeature? = Integrations.economy
        loggerService.testing("[Prizes] Giving prizes for gameId=${gameId.toString()}, result=${result::class.simpleName}")

        // MultipleWinners, like Cancel, NoWinners and NotEnoughPlayers, falls to the else branch
        // and gets no prize here.
        when (result) {
            is MinigameFinishResult.DuoWinners -> {
                val p1 = result.players.first.name
                val p2 = result.players.second
                loggerService.testing("[Prizes] Duo winners: $p1 & ${p2?.name}")
                // A missing config or commands section means no command prizes.
                Repositories.configRepository.getConfig(gameId)?.commands?.commandPrizes?.forEach { command ->
                    loggerService.testing("[Prizes] Checking command prize: $command")
                    // Command prizes for a duo run only when both players exist, while the money
                    // below is still paid to the first player alone.
                    if (p2 != null) {
                        // The chance is rolled once per command and the outcome is shared, so both
                        // players get the command or neither does.
                        getPrizeCommandChance(command)?.let { finalCommand ->
                            loggerService.testing("[Prizes] Executing duo command '$finalCommand'")
                            commandManager.executeForPlayer(finalCommand, result.players.first)
                            commandManager.executeForPlayer(finalCommand, p2)
                        }
                    }
                }

                if (economyFeature != null) {
                    // A missing config or prize setting gives 0.0, and only a positive amount is
                    // paid; each winner gets the full amount, with no split.
                    val prize = Repositories.configRepository
                        .getConfig(gameId)?.settings?.moneyPrize ?: 0.0
                    loggerService.testing("[Prizes] Giving duo money prize: $prize")
                    if (prize > 0) {
                        economyFeature.giveBalance(result.players.first.uuid, prize)
                        messagingService.sendMessage(MainConfigMessages.MONEY_PRIZE.placeholders("money" to prize.toString()), result.players.first)
                        p2?.let {
                            loggerService.testing("[Prizes] Giving money to second player ${it.name}")
                            economyFeature.giveBalance(it.uuid, prize)
                            messagingService.sendMessage(MainConfigMessages.MONEY_PRIZE.placeholders("money" to prize.toString()), it)
                        }
                    }
                } else loggerService.testing("[Prizes] Economy not available, skipping money prize")
            }

            is MinigameFinishResult.SoloWinner -> {
                loggerService.testing("[Prizes] Solo winner: ${result.player.name}")
               Repositories.configRepository.getConfig(gameId)?.commands?.commandPrizes?.forEach { command ->
                    loggerService.testing("[Prizes] Checking command prize: $command")
                   getPrizeCommandChance(command)?.let { finalCommand ->
                       loggerService.testing("[Prizes] Executing solo command '$finalCommand'")
                       commandManager.executeForPlayer(finalCommand, result.player)
                   }
                }

                if (economyFeature != null) {
                    val prize = Repositories.configRepository
                        .getConfig(gameId)?.settings?.moneyPrize ?: 0.0
                    loggerService.testing("[Prizes] Giving solo money prize: $prize")
                    if (prize > 0) {
                        economyFeature.giveBalance(result.player.uuid, prize)
                        messagingService.sendMessage(MainConfigMessages.MONEY_PRIZE.placeholders("money" to prize.toString()), result.player)
                    }
                } else loggerService.testing("[Prizes] Economy not available, skipping money prize")
            }

            is MinigameFinishResult.TeamWinner -> {
                loggerService.testing("[Prizes] Team winner with ${result.winners.size} players")
                Repositories.configRepository.getConfig(gameId)?.commands?.commandPrizes?.forEach { command ->
                    loggerService.testing("[Prizes] Checking command prize: $command")
                    // Unlike the duo case, the chance is rolled anew for each winner, so at 50%
                    // some team members may get the command and others not.
                    result.winners.forEach { player ->
                        getPrizeCommandChance(command)?.let { finalCommand ->
                            loggerService.testing("[Prizes] Executing team command '$finalCommand' for ${player.name}")
                            commandManager.executeForPlayer(finalCommand, player)
                        }
                    }
                }

                if (economyFeature != null) {
                    val prize = Repositories.configRepository
                        .getConfig(gameId)?.settings?.moneyPrize ?: 0.0
                    loggerService.testing("[Prizes] Giving team money prize: $prize")
                    if (prize > 0) {
                        result.winners.forEach { player ->
                            loggerService.testing("[Prizes] Giving money to ${player.name}")
                            economyFeature.giveBalance(player.uuid, prize)
                            messagingService.sendMessage(MainConfigMessages.MONEY_PRIZE.placeholders("money" to prize.toString()), player)
                        }
                    }
                } else loggerService.testing("[Prizes] Economy not available, skipping money prize")
            }

            else -> loggerService.testing("[Prizes] No prize handler for result type: ${result::class.simpleName}")
        }
        loggerService.testing("[Prizes] Finished giving prizes for gameId=${gameId.toString()}")
    }

    // A command may start with a percentage (e.g. "50%") giving its chance to run; returns null when it should not run
    private fun getPrizeCommandChance(command: String): String? {
        val regex = Regex("^\\d+%")
        // Only a percentage at the very start is read as a chance, so "5%give", "50%give" and
        // "100%give" all are.
        val chance = regex.find(command)?.value
        return if (chance != null) {
            // The digits are read as an Int; a number too long for Int makes toInt throw
            // NumberFormatException.
            val prob = (chance.removeSuffix("%")).toInt()
            // nextInt(100) gives 0 to 99 and the command runs when the roll is below prob, so 50
            // runs for 50 of the 100 values, 0 never runs and 100 or more always runs.
            val random = Random.nextInt(100)

            if (random < prob) {
                // Only the prefix is dropped, with no trimming, so "50% give x" becomes " give x".
                val finalCommand = command.drop(chance.length)
                loggerService.testing(" Executed [$command] with $prob% probability.")
                finalCommand
            } else {
                loggerService.testing(" Command [$command] was not executed because of $prob% probability.")
                null
            }
        } else {
            loggerService.testing(" Executed [$command].")
            // A command without a prefix always runs, unchanged.
            command
        }
    }


    private fun stopMusic(game: SurfEventsMinigame) {
        // With music off there is nothing to stop.
        if (!game.config.music.playMusic) return

        if (game.config.music.isMusicCustom) {
            game.featuresService.stopCustomMusic(game.gameId)
        } else {
            // Non-custom music is stopped by cancelling sound effects for each participant's UUID.
            game.players.participants().forEach {
                Managers.audioAdapter.cancelSoundEffects(it.player.uuid)
            }
        }
    }


    private fun onFinish(gameRunning: SurfEventsMinigame, gameId: MinigameId, result: MinigameFinishResult, onUnload: () -> Unit) {
        // Both sets are taken before removePlayers, because the delayed prize task runs after the
        // players are gone and still needs who took part; toSet also drops duplicate finish
        // commands.
        val players = gameRunning.players.participants().toSet()
        val onFinishCommands = gameRunning.config.commands.onFinish.toSet()

        Services.loggerService.testing("[${gameId.toString()}] onFinish() called")

        Services.loggerService.testing("[${gameId.toString()}] Stopping music")
        stopMusic(gameRunning)

        Services.loggerService.testing("[${gameId.toString()}] Removing players")
        removePlayers(gameRunning)

        Services.loggerService.testing("[${gameId.toString()}] Scheduling givePrizes in ${MainConfigSettings.COMMAND_PRIZE_DELAY} ticks")
        // Finish commands and prizes run COMMAND_PRIZE_DELAY ticks later, while the rest of this
        // method, including the unload request, goes on at once.
        Managers.schedulerManager.runLater(MainConfigSettings.COMMAND_PRIZE_DELAY.toLong()) {
            Services.loggerService.testing("[${gameId.toString()}] Running givePrizes")
            executeOnFinishCommand(players, onFinishCommands)
            givePrizes(result, gameId)
        }

        Services.loggerService.testing("[${gameId.toString()}] Executing globalOnFinish commands")
        // The game is looked up again here; if the id no longer resolves, the global commands are
        // skipped.
        factoryRepository.getGameRunning(gameId)?.config?.commands?.globalOnFinish?.forEach {
            Services.loggerService.testing("[${gameId.toString()}] Executing command: $it")
            commandManager.executeGlobal(it)
        }

        Services.loggerService.testing("[${gameId.toString()}] Unloading minigame")
        // onUnload runs inside this callback, before any reload.
        gameRunning.minigameLifeCycleService.unloadMinigame(gameId) {
            Services.loggerService.testing("[${gameId.toString()}] unloadMinigame callback")
            onUnload()
            // A cancelled game is never reloaded; every other result reloads it when
            // KEEP_RUNNING_AFTER_UNLOAD is on, using the console as sender.
            if (result != MinigameFinishResult.Cancel && MainConfigSettings.KEEP_RUNNING_AFTER_UNLOAD) {
                Services.loggerService.testing("[${gameId.toString()}] Restarting minigame")
                UseCases.loadMinigameUseCase(gameId, BukkitConsoleEntity(Bukkit.getConsoleSender()))
            } else {
                Services.loggerService.testing("[${gameId.toString()}] Not restarting (result=$result, keepRunning=${MainConfigSettings.KEEP_RUNNING_AFTER_UNLOAD})")
            }
        }
    }
}
