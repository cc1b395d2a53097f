/*
 * Starts a named event after a series of guard checks, each of which tells the starter why and
 * stops on failure: the game must exist, must not already be running and must not have its map mid
 * restoration. Only then does the factory service load it, and a false result ends the call with a
 * config message. A Discord announcement may follow once loading succeeded.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.LoadMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigDiscordIntegration
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages.SAME_WORLD_MULTIVERSE
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Integrations
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.features.generics.GenericMapRestorationFeature

class LoadMinigameUseCaseImpl : LoadMinigameUseCase {

    private val factoryService = Services.minigameFactoryService
    private val factoryRepository = Repositories.minigameFactoryRepository
    private val messagingService = Services.messagingService
    private val loggerService = Services.loggerService

    override fun invoke(gameId: MinigameId, starter: SenderEntity) {
        if (!factoryRepository.minigameExists(gameId)) {
            messagingService.sendMessage("This game doesn't exists.", starter)
            return
        }

        // A non-null result from getGameRunning marks the id as already running; only null lets
        // the load go on.
        if (factoryRepository.getGameRunning(gameId) != null) {
            messagingService.sendMessage("This game is already running right now.", starter)
            return
        }

        // Checked before loading, so a game is not loaded onto a map that
        // GenericMapRestorationFeature is still restoring.
        if (GenericMapRestorationFeature.isRestoring(gameId)) {
            messagingService.sendMessage("The map for this game is still restoring, wait until it finishes.", starter)
            return
        }

        loggerService.testing("Loading game ${gameId.value}")

        // A game whose locations can't be used is not loaded, and the starter is told.
        if (!factoryService.loadMinigame(gameId)) {
            messagingService.sendMessage(SAME_WORLD_MULTIVERSE, starter)
            return
        }

        // The message is sent once the game is loaded. A null integration system skips it without
        // error.
        if (MainConfigDiscordIntegration.ENABLED && MainConfigDiscordIntegration.SENDSTARTINGMESSAGE) {
            // Both config flags must be true, and the announced name is looked up by id through
            // minigameInfoService.
            Integrations.discordIntegrationSystem?.sendCurrentEventMessage(Services.minigameInfoService.getMinigameName(gameId))
        }
    }

}
