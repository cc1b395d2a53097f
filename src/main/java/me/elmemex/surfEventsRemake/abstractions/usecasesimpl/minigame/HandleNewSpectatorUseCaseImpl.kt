/*
 * Turns a player into a spectator of a running minigame. It records SPECTATOR state in the game's
 * player repository, moves the player to the configured spectator location, switches them to
 * spectator game mode and sends the SPECTATING message.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.enums.GamemodeType
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleNewSpectatorUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class HandleNewSpectatorUseCaseImpl : HandleNewSpectatorUseCase {

    private val minigameMessagingService = Services.messagingService
    private val factoryRepository = Repositories.minigameFactoryRepository

    override fun invoke(player: PlayerEntity, gameId: MinigameId) {

        // If no running game matches the id, the call returns silently without changing anything
        // or telling the caller.
        val game = factoryRepository.getGameRunning(gameId) ?: return

        game.playerRepository.save(player, PlayerState.SPECTATOR)
        player.teleport(game.config.locations.spectators)
        player.gameMode = GamemodeType.SPECTATOR
        minigameMessagingService.sendMessage(MainConfigMessages.SPECTATING, player)

    }

}
