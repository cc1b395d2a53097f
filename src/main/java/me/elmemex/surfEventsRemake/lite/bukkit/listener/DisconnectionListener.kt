/*
 * On quit, finds the game the player belongs to and applies an exit that depends on the player's
 * state. ACTIVE players are eliminated with EliminationType.DISCONNECTION, and spectators are
 * removed from the event. Unlike the other listeners it is not bound to one game; it looks the
 * game up through the factory repository.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleEliminationUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.RemovePlayerFromEventUseCase
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent

class DisconnectionListener : Listener {

    private val factoryRepository: MinigameFactoryRepository = Repositories.minigameFactoryRepository
    private val eliminatePlayer: HandleEliminationUseCase = UseCases.eliminationUseCase
    private val removePlayerFromEvent: RemovePlayerFromEventUseCase = UseCases.removePlayerFromEventUseCase

    @EventHandler
    fun onPlayerDisconnect(event: PlayerQuitEvent) {
        // The same game id is passed on to both use cases.
        val eventId = Repositories.minigameFactoryRepository.getPlayerCurrentGame(event.player.uniqueId) ?: return
        val game = factoryRepository.getGameRunning(eventId) ?: return
        val minigamePlayer = game.playerRepository[event.player.uniqueId] ?: return
        // Other states, such as LEFT and NOT_PARTICIPATING, fall into the empty branch.
        when (minigamePlayer.state) {

            PlayerState.ACTIVE -> eliminatePlayer(minigamePlayer.player.uuid, EliminationType.DISCONNECTION, eventId)

            PlayerState.SPECTATOR -> removePlayerFromEvent(minigamePlayer, true, eventId)

            else -> {}
        }
    }

}
