/*
 * Loads a player's saved snapshot off the main thread, then uses it on the sync side. An online
 * player gets it applied and the snapshot file deleted. An offline player gets only a log line,
 * and the file is left in place. If no snapshot is found, the sender gets PLAYER_INVENTORY_ERROR.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.utils

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.utils.RestorePlayerSnapshotUseCase
import me.elmemex.surfEventsRemake.application.config.MainConfigMessages.PLAYER_INVENTORY_ERROR
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class RestorePlayerSnapshotUseCaseImpl: RestorePlayerSnapshotUseCase {
    private val playerSnapshotRepository = Repositories.playerSnapshotRepository
    private val schedulerManager = Managers.schedulerManager
    private val loggerService = Services.loggerService
    override operator fun invoke(player: PlayerEntity, sender: SenderEntity?, fromFile: Boolean, backup: Boolean) {
        // Whatever the first block returns, possibly null, is what the second block receives as
        // snapshot.
        schedulerManager.runAsyncThenSync({
            val result = playerSnapshotRepository.getPlayerSnapshot(player, fromFile, backup)
            loggerService.testing("Snapshot result: " + (result != null))
            result
        }, {snapshot -> if (snapshot != null) {
                // When the player is offline, nothing is applied and deleteSnapshotFile is not
                // called, so the saved file remains.
                if (!player.isOnline()) {
                    loggerService.info(player.name + "'s inventory will be restored whenever they log in next time.")
                } else {
                    loggerService.testing("Applying snapshot to player " + player.name)

                    // The confirmation is sent only when fromFile and backup are both true and a
                    // sender exists; every other combination restores silently.
                    if (fromFile && backup && sender != null) {
                        sender.sendMessage("&aInventory restored for &c" + player.name + "&a.")
                    }

                    // The snapshot is restored before its file is deleted, so a failed restore
                    // never loses the only stored copy first.
                    playerSnapshotRepository.restore(snapshot)
                    playerSnapshotRepository.deleteSnapshotFile(player.uuid)
                }
            } else sender?.sendMessage(PLAYER_INVENTORY_ERROR)
        })
    }

}
