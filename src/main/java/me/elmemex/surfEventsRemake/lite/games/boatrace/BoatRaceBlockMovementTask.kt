/*
 * Keeps playing boat racers in place with a repeating scheduled task that teleports anyone who has
 * moved away from their current checkpoint back onto it. start creates the task and registers it,
 * and cancel has no effect before start.
 */
package me.elmemex.surfEventsRemake.lite.games.boatrace

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class BoatRaceBlockMovementTask(private val game: BoatRaceMinigame) {

    private var positionBlockTask : ScheduledTaskEntity? = null

    fun start() {
        startPositionCheckTask()
    }


    fun cancel() {
        positionBlockTask?.cancel()
    }

    private fun startPositionCheckTask() {
        positionBlockTask = Managers.schedulerManager.runRepeating(1L, 2L) {
            game.players
                .playing()
                .forEach { player ->
                    val curCheckPoint = game.getPlayerCheckpoint(player.player.uuid)
                    // Drift of up to 0.2 blocks is tolerated, so a racer standing on the
                    // checkpoint is not teleported on every run.
                    if (player.player.location.distance(curCheckPoint) > 0.2) {
                        player.player.teleport(curCheckPoint, true)
                    }
                }
        }
        game.tasks.triggerTask(BoatRaceBlockMovementTaskId, positionBlockTask!!)
    }
}
