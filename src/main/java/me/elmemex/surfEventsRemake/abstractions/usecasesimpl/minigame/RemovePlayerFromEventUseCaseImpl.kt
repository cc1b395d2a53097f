/*
 * Takes a player out of a running minigame. It finds the game by id and lets Bukkit listeners veto
 * the removal through a cancellable event. It then detaches the player from their team, the game's
 * leave hook and the feature listeners, announces the leave and marks the player LEFT. After that
 * it strips inventory and potion effects, runs the configured leave commands and finally drops the
 * player from the factory repository. Game mode and the saved snapshot are restored only when
 * disconnected is false. All collaborators are read from the global containers at construction, so
 * those containers must be filled before this object is built.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.enums.GamemodeType
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.abstractions.managers.CommandManager
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.repository.PlayerSnapshotRepository
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.RemovePlayerFromEventUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.utils.RestorePlayerSnapshotUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.TeamBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.listener.usecases.RemovePlayerFromMinigameEvent

import org.bukkit.Bukkit

class RemovePlayerFromEventUseCaseImpl : RemovePlayerFromEventUseCase {

    private val restorePlayerSnapshotUseCase: RestorePlayerSnapshotUseCase = UseCases.restorePlayerSnapshotUseCase
    private val snapshotRepository : PlayerSnapshotRepository = Repositories.playerSnapshotRepository
    private val messagingService : MinigameMessagingService = Services.messagingService
    private val factoryRepository : MinigameFactoryRepository = Repositories.minigameFactoryRepository
    private val commandManager : CommandManager = Managers.commandManager
    private val loggerService : LoggerService = Services.loggerService

    override fun invoke(minigamePlayer: MinigamePlayer, disconnected: Boolean, gameId: MinigameId) {
        // An unknown gameId ends the call quietly, before any event is fired.
        val gameRunning = factoryRepository.getGameRunning(gameId)?: return
        val event = RemovePlayerFromMinigameEvent(gameId, minigamePlayer.player.uuid)
        // The event fires before the player's state is checked, so listeners can cancel even for
        // someone who already left. A cancelled event ends the call with nothing changed.
        Bukkit.getPluginManager().callEvent(event)
        if (event.isCancelled) {
            loggerService.testing("${minigamePlayer.player.uuid} removal process was cancelled.")
            return
        }
        // From here on, the game's own repository entry is used instead of the passed
        // minigamePlayer. A uuid unknown to this game ends the call.
        val player = gameRunning.playerRepository.get(minigamePlayer.player.uuid) ?: return
        // Players already LEFT or NOT_PARTICIPATING are rejected, so repeating the removal does
        // not broadcast the leave message or run the leave commands a second time.
        if (player.state == PlayerState.LEFT || player.state == PlayerState.NOT_PARTICIPATING) {
            loggerService.warn("Attempting to remove player ${player.player.name} from event, but the player is" +
                    "not in the event.")
            return
        }
        // Only team games keep a per-team player list, and a player with no team is skipped by the
        // null-safe chain.
        if (gameRunning is TeamBasedGame) {
            gameRunning.getPlayerTeam(player.player.uuid)?.players?.remove(player)
        }
        gameRunning.onPlayerLeaveEvent(player)
        gameRunning.featuresService.removeListenerFromGameFeatures(player.player)
        val playerLeave = MainConfigMessages.PLAYER_LEAVE
        messagingService
            .broadcastToMinigame(playerLeave.placeholders("player" to player.player.name), gameId)
        loggerService.debug("Removing player ${player.player.name} from event.")
        // LEFT is saved before the cleanup steps, so a later call for the same player stops at the
        // state check above.
        gameRunning.playerRepository.save(player.player, PlayerState.LEFT)
        player.player.clearInventory()
        // Game mode comes from the stored snapshot, looked up with both flags false, and falls
        // back to SURVIVAL when there is none.
        if (!disconnected) {
            val snapshot = snapshotRepository.getPlayerSnapshot(player.player, false, false)
            player.player.gameMode = snapshot?.gameMode ?: GamemodeType.SURVIVAL
        }
        // This goes through the player provider, so nothing happens when it finds no player for
        // that uuid.
        Services.playerProvider.getPlayerById(player.player.uuid)?.clearPotionEffects()
        // The game is looked up again instead of reusing gameRunning. If no game runs under the id
        // by now, no leave commands run.
        factoryRepository.getGameRunning(gameId)?.config?.commands?.onLeave?.forEach { command ->
            commandManager.executeForPlayer(command, player.player)
        }
        if (!disconnected) {
            // The snapshot is restored after the inventory clear and the leave commands, so what
            // it restores is applied last.
            restorePlayerSnapshotUseCase(player.player)
        }
        // Removal from the factory repository comes last, after every step that still looks the
        // game up by gameId.
        Repositories.minigameFactoryRepository.removePlayerFromGame(player.player.uuid)
    }
}
