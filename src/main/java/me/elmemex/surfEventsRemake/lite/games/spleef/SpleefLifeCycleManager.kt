/*
 * Runs the timed parts of a Spleef round. start schedules a repeating position check and, when
 * decreaseHealth is on, a repeating health drain. It registers each with game.tasks under its task
 * key and keeps the handles so cancelAll can stop them. Both tasks read the currently playing
 * players and act only through game.eliminatePlayer or game.finishGame.
 */
package me.elmemex.surfEventsRemake.lite.games.spleef

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class SpleefLifeCycleManager(private val game: SpleefMinigame) {
    
    private val scheduler: SchedulerManager = Managers.schedulerManager
    private var positionCheckTask: ScheduledTaskEntity? = null
    private var healthDecreaseTask: ScheduledTaskEntity? = null

    fun start() {
        // Iniciar checagem de posição dos jogadores
        positionCheckTask = scheduler.runRepeating(
            game.positionCheckDelay.toLong(),
            game.positionCheckDelay.toLong()
        ) {
            checkPlayerPositions()
        }
        // The handle was assigned just above, so the non-null assertion holds.
        game.tasks.triggerTask(SpleefPositionCheckTask, positionCheckTask!!)

        // Iniciar decremento de vida se configurado
        if (game.decreaseHealth) {
            // healthDecreaseInterval is multiplied by 20, treating it as seconds at 20 ticks each;
            // a value of 3 runs first after 60 ticks and then every 60.
            healthDecreaseTask = scheduler.runRepeating(
                (game.healthDecreaseInterval * 20).toLong(),
                (game.healthDecreaseInterval * 20).toLong()
            ) {
                decreasePlayerHealth()
            }
            game.tasks.triggerTask(SpleefHealthDecreaseTask, healthDecreaseTask!!)
        }
    }

    private fun checkPlayerPositions() {
        val activePlayers = game.players.playing().toList()
        val fallenPlayers = activePlayers.filter { minigamePlayer ->
            val player = minigamePlayer.player.toBukkit() ?: return@filter false
            game.isPlayerOutsideArea(player) || game.isPlayerBelowMinimumHeight(player)
        }

        if (fallenPlayers.isEmpty()) return

        // If every active player fell in the same check, the highest one wins instead of everyone
        // being eliminated: players fallen at y 10, 5 and -2 give the win to the one at y 10.
        if (fallenPlayers.size >= activePlayers.size) {
            val winner = fallenPlayers
                .maxByOrNull { minigamePlayer ->
                    val player = minigamePlayer.player.toBukkit()
                    player?.location?.y ?: Double.NEGATIVE_INFINITY
                }
            if (winner != null) {
                game.finishGame(FinishMinigameIntent.SoloPlayer(winner.player), game.gameId)
            } else {
                game.finishGame(FinishMinigameIntent.NoWinners, game.gameId)
            }
            return
        }

        // Otherwise each fallen player is eliminated and the round continues.
        for (minigamePlayer in fallenPlayers) {
            Services.loggerService.testing("Player ${minigamePlayer.player.name} eliminated by position check")
            game.eliminatePlayer(minigamePlayer.player.uuid, EliminationType.REGULAR, game.gameId)
        }
    }

    private fun decreasePlayerHealth() {
        val activePlayers = game.players.playing().toList()
        
        for (minigamePlayer in activePlayers) {
            val player = minigamePlayer.player.toBukkit() ?: continue

            val newHealth = player.health - game.healthDecreaseAmount
            // With 6 health and an amount of 2 the player drops to 4; at 2 health the result is 0,
            // so the player is eliminated and their health is left unchanged.
            if (newHealth <= 0) {
                game.eliminatePlayer(minigamePlayer.player.uuid, EliminationType.REGULAR, game.gameId)
            } else {
                player.health = newHealth
            }
        }
    }

    fun cancelAll() {
        // Tasks that were never started are null and skipped.
        positionCheckTask?.cancel()
        healthDecreaseTask?.cancel()
    }
}
