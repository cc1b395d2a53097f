/*
 * Runs a sumo tournament as a loop of pauses and timed duels. start fills a pool of playing
 * players, and each pause ends in checkGameState, which either finishes the game or draws one
 * pair, or two teams, from the pool, sends them to the arena and arms a round timer. checkRound is
 * called by outside code and by that timer; once only one side is left it ends the duel, announces
 * the result, sends the survivors to the waiting area as winners and schedules the next pause.
 * When the pool is too small for another duel, the winners are poured back into it, so the playing
 * count shrinks until isGameFinished holds.
 */
package me.elmemex.surfEventsRemake.lite.games.sumo

import java.util.UUID
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SerializedItem
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class SumoLifeCycleManager(private val game: SumoMinigame) {
    /**
     * Timeout of the running duel, kept so checkRound can cancel it when the duel ends early.
     */
    private var duelTask: ScheduledTaskEntity? = null
    /**
     * INTERVAL between duels, DUEL while fighters are in the arena; checkRound does nothing unless
     * DUEL.
     */
    private var state: SumoGameState = SumoGameState.INTERVAL
    /**
     * Partner map stored both ways (A→B and B→A) for the current 2v2; cleared before every 1v1.
     */
    private val duos: MutableMap<UUID, UUID> = mutableMapOf()
    /**
     * Players in the arena now; at the end of the round the survivors move to currentWinners.
     */
    private val currentFighters: MutableSet<UUID> = mutableSetOf()
    /**
     * Survivors of this set of rounds, waiting to be merged back into playersToFight.
     */
    private val currentWinners: MutableSet<UUID> = mutableSetOf()
    /**
     * Pool still to be drawn from in this set of rounds.
     */
    private val playersToFight: MutableSet<UUID> = mutableSetOf()

    fun start() {
        game.players.playing().forEach { playersToFight.add(it.player.uuid) }
        interval()
    }

    fun getPlayersInDuel(): Set<UUID> {
        // Returns the live set rather than a copy, so callers see later changes.
        return currentFighters
    }

    private fun interval() {
        // The delay of 60 is in the same unit as the duel timer, which multiplies roundTime by 20.
        val task = Managers.schedulerManager.runLater(60L) {
            checkGameState()
        }
        game.tasks.triggerTask(SumoIntervalTask, task)
    }

    private fun checkGameState() {
        if (isGameFinished()) {
            finishGame()
            return
        }

        // Example, solo with five players: A–B and then C–D are drawn, leaving E alone. A pool of
        // 1 counts as finished, so the two winners join E and the next set starts from three.
        if (isRoundSetFinished()) {
            reOrderPlayers()
        }

        startNextRound()
    }

    private fun startNextRound() {
        // In duo mode a 2v2 needs four players in the pool; with two or three left, a 1v1 is
        // fought instead.
        if (game.isDuo) {
            if (playersToFight.size < 4) {
                handleSoloDuel()
            } else {
                handleDuoDuel()
            }
        } else {
            handleSoloDuel()
        }

        duelTask()
    }

    fun checkRound() {
        val isFinished = if (state != SumoGameState.DUEL) {
            false
        } else if (game.isDuo) {
            if (currentFighters.size == 2) {
                duos[currentFighters.first()] == currentFighters.last()
            } else {
                currentFighters.size <= 1
            }
        } else {
            currentFighters.size <= 1
        }

        if (!isFinished) return

        // Switched first so that any further call before the next duel stops at the state check.
        state = SumoGameState.INTERVAL

        cancelDuelTask()
        sendWinnerMessage()
        handleWinners()
        interval()
    }

    fun getPlayerDuo(playerId: UUID): UUID? {
        return duos[playerId]
    }

    fun removePlayerFromLifeCycle(fighterId: UUID) {
        currentFighters.remove(fighterId)
        currentWinners.remove(fighterId)
        playersToFight.remove(fighterId)
        duos.remove(fighterId)
    }

    private fun duelTask() {
        game.updateTimer(game.roundTime)
        state = SumoGameState.DUEL

        // The timeout is roundTime * 20; a roundTime of 30, for example, gives a delay of 600.
        duelTask = Managers.schedulerManager.runLater(
            game.roundTime * 20L
        ) {
            // Time is up: everyone still fighting is eliminated
            val fightersCopy = currentFighters.toSet()
            fightersCopy.forEach { fighterId ->
                removePlayerFromLifeCycle(fighterId)
            }
            fightersCopy.forEach { fighterId ->
                game.eliminatePlayer(fighterId, EliminationType.REGULAR, game.gameId)
            }
            checkRound()
        }

        game.tasks.triggerTask(
            SumoDuelTask,
            duelTask!!
        )
    }

    fun cancelDuelTask() {
        duelTask?.cancel()
    }

    private fun finishGame() {
        // In duo mode with exactly two players left, both are reported as the winning pair; in duo
        // mode with one left, or in solo, the first playing player is reported.
        val finishIntent = if (game.players.playing().isEmpty()) {
            FinishMinigameIntent.NoWinners
        } else if (game.isDuo && game.players.playing().size == 2) {
            FinishMinigameIntent.DuoPlayers(
                game.players.playing().first().player,
                game.players.playing().last().player
            )
        } else {
            FinishMinigameIntent.SoloPlayer(
                game.players.playing().first().player
            )
        }

        game.finishGame(finishIntent, game.gameId)
    }

    private fun isGameFinished(): Boolean {
        return if (game.players.playing().isEmpty()) {
            true
        } else if (game.isDuo) {
            // In duo mode, any two players left are taken as the final team; duos is not checked.
            game.players.playing().size <= 2
        } else {
            game.players.playing().size == 1
        }
    }

    private fun reOrderPlayers() {
        this.playersToFight.addAll(currentWinners)
        currentWinners.clear()
    }

    private fun isRoundSetFinished(): Boolean {
        return if (game.isDuo) {
            // Duo keeps drawing while a 2v2 fits (four or more players); solo keeps drawing while
            // a pair fits.
            playersToFight.size <= 3
        } else {
            playersToFight.size <= 1
        }
    }

    private fun movePlayerToArena(playerId: UUID, locationEntity: LocationEntity, kit: Set<SerializedItem>) {
        // A player missing from the repository is skipped, with no teleport, heal or kit.
        val playerEntity = game.playerRepository.get(playerId)?.player ?: return
        playerEntity.teleport(locationEntity)
        playerEntity.restoreMaxHealth()
        Managers.itemManager.giveItems(playerEntity, kit)
    }

    private fun handleDuoDuel() {
        // Four distinct players are drawn at random. The first two form the team at entrance1 with
        // kit1, and the next two the team at entrance2 with kit2.
        val p1Duo1: UUID = playersToFight.random()
        val p1Duo1Entity = game.playerRepository.get(p1Duo1)?.player ?: return
        playersToFight.remove(p1Duo1)
        currentFighters.add(p1Duo1)

        val p2Duo1: UUID = playersToFight.random()
        val p2Duo1Entity = game.playerRepository.get(p2Duo1)?.player ?: return
        playersToFight.remove(p2Duo1)
        currentFighters.add(p2Duo1)

        // Stored in both directions so checkRound can test either fighter against the other.
        duos[p1Duo1] = p2Duo1
        duos[p2Duo1] = p1Duo1

        movePlayerToArena(p1Duo1, game.entrance1, game.kit1)
        movePlayerToArena(p2Duo1, game.entrance1, game.kit1)

        val p1Duo2: UUID = playersToFight.random()
        val p1Duo2Entity = game.playerRepository.get(p1Duo2)?.player ?: return
        playersToFight.remove(p1Duo2)
        currentFighters.add(p1Duo2)

        val p2Duo2: UUID = playersToFight.random()
        val p2Duo2Entity = game.playerRepository.get(p2Duo2)?.player ?: return
        playersToFight.remove(p2Duo2)
        currentFighters.add(p2Duo2)

        duos[p1Duo2] = p2Duo2
        duos[p2Duo2] = p1Duo2

        movePlayerToArena(p1Duo2, game.entrance2, game.kit2)
        movePlayerToArena(p2Duo2, game.entrance2, game.kit2)

        // Each team is shown as a bracketed list of names in the player1 and player2 slots.
        val msg = game.nextRoundMsg.placeholders(
            "player1" to "[${p1Duo1Entity.name}, ${p2Duo1Entity.name}]",
            "player2" to "[${p1Duo2Entity.name}, ${p2Duo2Entity.name}]"
        )
        Services.messagingService.broadcastToMinigame(
            msg,
            game.gameId
        )
    }

    private fun handleSoloDuel() {
        // Pairings from an earlier 2v2 round don't hold in a 1v1.
        duos.clear()
        val p1: UUID = playersToFight.random()
        val p1Entity = game.playerRepository.get(p1)?.player ?: return
        playersToFight.remove(p1)
        currentFighters.add(p1)

        val p2: UUID = playersToFight.random()
        val p2Entity = game.playerRepository.get(p2)?.player ?: return
        playersToFight.remove(p2)
        currentFighters.add(p2)

        // One fighter goes to each entrance and gets that entrance's kit.
        movePlayerToArena(p1, game.entrance1, game.kit1)
        movePlayerToArena(p2, game.entrance2, game.kit2)

        val msg = game.nextRoundMsg.placeholders(
            "player1" to p1Entity.name,
            "player2" to p2Entity.name
        )
        Services.messagingService.broadcastToMinigame(
            msg,
            game.gameId
        )
    }

    private fun sendWinnerMessage() {
        // One survivor names the solo winner and two survivors name the winning team. Zero means
        // everyone was out, and noWinnersRound is sent instead.
        val winnerPlaceholder = when (currentFighters.size) {
            1 -> game.playerRepository.get(currentFighters.first())?.player?.name.toString()
            2 -> {
                val fighter1Name = game.playerRepository.get(currentFighters.first())?.player?.name
                val fighter2Name = game.playerRepository.get(currentFighters.last())?.player?.name
                "[$fighter1Name, $fighter2Name]"
            }
            else -> {
                Services.messagingService.broadcastToMinigame(
                    game.noWinnersRound,
                    game.gameId
                )
                return
            }
        }
        val msg = game.roundWinnerMsg.placeholders("winner" to winnerPlaceholder)
        Services.messagingService.broadcastToMinigame(
            msg,
            game.gameId
        )
    }

    private fun handleWinners() {
        // Iterates a copy. A fighter missing from the repository is not moved but still joins
        // currentWinners below.
        currentFighters.toSet().forEach {
            val fighterEntity = game.playerRepository.get(it)?.player ?: return@forEach
            fighterEntity.teleport(game.waitingLocation)
            fighterEntity.clearInventory()
        }
        // Survivors wait here until isRoundSetFinished lets reOrderPlayers return them to the
        // pool.
        currentWinners.addAll(currentFighters)
        currentFighters.clear()
    }
}
