/*
 * Eliminates a player from the minigame they are recorded as being in. It looks up that game, lets
 * Bukkit listeners veto the elimination through an AttemptMinigameEliminationEvent, and then marks
 * the player ELIMINATING. Regular eliminations turn the player into a spectator or remove them,
 * depending on the game config. Every other elimination type removes the player from the event. In
 * either case, a running game that has nobody left playing is then finished with no winners.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.contains
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.abstractions.repository.participants
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleEliminationUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases.AttemptMinigameEliminationEvent
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

import org.bukkit.Bukkit

class HandleEliminationUseCaseImpl : HandleEliminationUseCase {

    private val minigameMessagingService = Services.messagingService
    private val newSpectatorUseCase = UseCases.newSpectatorUseCase
    private val removePlayerFromEventUseCase = UseCases.removePlayerFromEventUseCase
    private val finishMinigameUseCase = UseCases.finishGameUseCase
    private val factoryRepository = Repositories.minigameFactoryRepository
    private val loggerService = Services.loggerService

    override fun invoke(playerId: UUID, eliminationType: EliminationType, gameId: MinigameId) {

        // The game id comes from the player's current-game record. A player with no record gets
        // NOT_INGAME, if they are online, and nothing else changes.
        val currentGameId = factoryRepository.getPlayerCurrentGame(playerId) ?: run {
            Services
                .playerProvider
                .getPlayerById(playerId)
                ?.sendMessage(MainConfigMessages.NOT_INGAME)

            return
        }

        val event = AttemptMinigameEliminationEvent(currentGameId, playerId, eliminationType)

        // The event fires before any state change, so a cancelling listener leaves the player's
        // state untouched; the cancellation only shows up in the log.
        Bukkit.getPluginManager().callEvent(event)
        if (event.isCancelled) {
            loggerService.testing("Elimination cancelled for $playerId")
            return
        }

        // A current-game record that points to no running game sends NO_EVENT_RUNNING and stops.
        val game = factoryRepository.getGameRunning(currentGameId) ?: run {
            Services
                .playerProvider
                .getPlayerById(playerId)
                ?.sendMessage(MainConfigMessages.NO_EVENT_RUNNING)
            return
        }

        // A player missing from the game's player repository is ignored without any message.
        val minigamePlayer = game.playerRepository[playerId] ?: return
        val player = minigamePlayer.player

        loggerService.testing("Initializing elimination for ${player.name}")

        // Only players that participants() keeps can be eliminated; anyone else gets NOT_INGAME.
        if(player !in game.players.participants()) {
            player.sendMessage(MainConfigMessages.NOT_INGAME)
            return
        }

        // ELIMINATING is stored before the game hook and the routing below run.
        game.playerRepository.save(player, PlayerState.ELIMINATING)

        // The game's own elimination hook runs only while the game is RUNNING. The player is still
        // routed below in every state.
        if(game.state == MinigameState.RUNNING) {
            game.onEliminatePlayer(minigamePlayer)
        }

        if (eliminationType == EliminationType.REGULAR) {
            loggerService.testing("Regular elimination")
            // With spectator mode on, the elimination is broadcast and the player stays on as a
            // spectator. Without it, the player is removed and nothing is broadcast.
            if (game.config.settings.spectatorMode) {
                minigameMessagingService.broadcastToMinigame(MainConfigMessages.PLAYER_ELIMINATED.placeholders("player" to player.name), currentGameId)
                newSpectatorUseCase(player, currentGameId)
            } else {
                removePlayerFromEventUseCase(minigamePlayer, gameId = currentGameId)
            }
        } else {
            // For non-regular types, the broadcast needs both a RUNNING game and a stored ACTIVE
            // state, but the removal always happens.
            if(game.state == MinigameState.RUNNING && game.playerRepository[player.uuid]?.state == PlayerState.ACTIVE)
                minigameMessagingService.broadcastToMinigame(MainConfigMessages.PLAYER_ELIMINATED.placeholders("player" to player.name), currentGameId)

            loggerService.testing("Another type of elimination")
            removePlayerFromEventUseCase(minigamePlayer, gameId = currentGameId)
        }
        // The RUNNING check keeps games in any other state from being finished here. Example: the
        // last playing player is eliminated while the game is RUNNING, playing() is empty, and
        // NoWinners is sent.
        if (game.players.playing().isEmpty() && game.state == MinigameState.RUNNING) {
            finishMinigameUseCase(FinishMinigameIntent.NoWinners, currentGameId)
        }
    }

}
