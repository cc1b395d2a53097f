/*
 * Keeps spectators near the game's spectator location. invoke looks up the running game and that
 * location once, then starts a task that repeats every 20 ticks. Each run teleports any spectator
 * farther than maxDistance back and warns them. The task is registered under SPECTATORS, and if
 * the game or the location is missing, nothing is scheduled.
 */
package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.SPECTATORS
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories

internal class SpectatorCheckTask {
    private val schedulerManager = Managers.schedulerManager

    private var task: ScheduledTaskEntity? = null

    operator fun invoke(gameId: MinigameId, maxDistance: Int) {
        val gameRunning = Repositories.minigameFactoryRepository.getGameRunning(gameId) ?: return
        val spectatorsLocation = gameRunning.config?.locations?.spectators ?: return
        task = schedulerManager.runRepeating(0, 20){
            val spectatorPlayers = gameRunning.players.filter { it.state == PlayerState.SPECTATOR }
            spectatorPlayers.forEach spectator@ {
                // Across worlds the distance is Double.MAX_VALUE, so such a spectator is pulled back.
                val distance = it.player.location.distance(spectatorsLocation)
                // A distance exactly equal to maxDistance still counts as in range. Spectators are
                // filtered again from the game's players on each run.
                if(distance <= maxDistance) return@spectator
                it.player.teleport(spectatorsLocation)
                it.player.sendMessage(MainConfigMessages.SPECTATOR_WARNING)
            }
        }

        // Register with the game's tasks
        gameRunning.tasks.triggerTask(SPECTATORS, task!!)
    }
}
