/*
 * On server join, checks whether a snapshot is saved on file for the player. If one is, it
 * restores the player from that file at once, then schedules a notice after the configured delay.
 * Players without a saved snapshot join unchanged, with no restore and no message.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.abstractions.repository.PlayerSnapshotRepository
import me.elmemex.surfEventsRemake.abstractions.usecases.utils.RestorePlayerSnapshotUseCase
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

class JoinServerListener : Listener {
    private val snapshotRepository: PlayerSnapshotRepository = Repositories.playerSnapshotRepository
    private val restorePlayerSnapshot: RestorePlayerSnapshotUseCase = UseCases.restorePlayerSnapshotUseCase
    private val schedulerManager: SchedulerManager = Managers.schedulerManager

    @EventHandler
    fun onPlayerJoinServer(event: PlayerJoinEvent) {
        val surfPlayer = event.player.surfPlayer()

        // Only a snapshot saved on file starts a restore; the check uses the player's UUID.
        val existsInventoryFile = snapshotRepository.isSnapshotSavedOnFile(surfPlayer.uuid)
        if (!existsInventoryFile) return
        // The restore happens immediately, and with no sender it sends no message of its own; the
        // notice comes later from the delayed task.
        restorePlayerSnapshot(surfPlayer, fromFile = true)

        // Delay is configured in seconds; the scheduler takes ticks
        schedulerManager.runLater(MainConfigSettings.INVENTORY_LOGIN_DELAY * 20L) {
            // Example: an INVENTORY_LOGIN_DELAY of 3 waits 60 ticks. The online check skips the
            // message if the player leaves during that wait.
            if (surfPlayer.isOnline()) {
                surfPlayer.sendMessage(MainConfigMessages.INVENTORY_LOGIN)
            }
        }
    }
}
