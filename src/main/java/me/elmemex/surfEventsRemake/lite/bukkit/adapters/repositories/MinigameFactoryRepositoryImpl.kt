/*
 * Keeps an in-memory record of running minigames by MinigameId, of which game each player UUID is
 * in, and a scheduler on/off flag. setNewGame registers a game, starts its warmup announcements,
 * then runs both load hooks. endGame only drops the game from the running map. The player map is
 * set and cleared apart from the game map, so ending a game here leaves player entries untouched.
 * Game existence and config names come from the shared Services and Repositories containers.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.repositories

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases

class MinigameFactoryRepositoryImpl : MinigameFactoryRepository {

    private var gamesRunning: MutableMap<MinigameId, SurfEventsMinigame> = mutableMapOf()
    private var playersPlaying: MutableMap<UUID, MinigameId> = mutableMapOf()
    /**
     * Starts as true. Only setSchedulerState also starts or stops the plugin's scheduler task, so
     * assigning this field directly changes the flag alone.
     */
    var scheduler = true

    override fun getPlayerCurrentGame(playerId: UUID): MinigameId? {
        return playersPlaying[playerId]
    }

    override fun setPlayerCurrentGame(playerId: UUID, gameId: MinigameId) {
        playersPlaying[playerId] = gameId
    }

    override fun removePlayerFromGame(playerId: UUID) {
        playersPlaying.remove(playerId)
    }

    override fun isSchedulerEnabled(): Boolean {
        return scheduler
    }

    override fun setSchedulerState(schedulerState: Boolean) {
        scheduler = schedulerState
        if (scheduler) {
            SurfEvents.instance.startSchedulerTask()
        } else {
            SurfEvents.instance.stopSchedulerTask()
        }
    }

    override fun minigameExists(gameId: MinigameId): Boolean {
        return Services.minigameRegistry.gameExists(gameId)
    }

    override fun getGameRunning(gameId: MinigameId): SurfEventsMinigame? {
        return gamesRunning[gameId]
    }

    /**
     * Returns the live map itself, so changes a caller makes alter this repository's state.
     */
    override fun gamesRunning(): MutableMap<MinigameId, SurfEventsMinigame> {
        return gamesRunning
    }

    override fun setNewGame(newGame: SurfEventsMinigame) {
        gamesRunning[newGame.gameId] = newGame
        // The game is already in the running map before warmup and the load hooks run, so code
        // they call can find it through getGameRunning.
        UseCases.startWarmup.invoke(newGame.config.settings.announcements, newGame.config.settings.announcementTime, newGame.gameId)
        newGame.onMinigameLoad()
        newGame.minigameLifeCycleService.onMinigameLoad(newGame.gameId)


    }

    override fun endGame(gameId: MinigameId) {
        gamesRunning.remove(gameId)
    }

    override fun getConfigs(): Map<MinigameId, String> {
        val configIds = Repositories.configRepository.getConfigs()
        // Maps each config id to the name that minigameInfoService gives it.
        return configIds.associateWith { id ->
            Services.minigameInfoService.getMinigameName(id)
        }
    }
}
