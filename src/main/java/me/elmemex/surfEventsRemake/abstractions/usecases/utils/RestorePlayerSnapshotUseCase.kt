package me.elmemex.surfEventsRemake.abstractions.usecases.utils

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity

/**
 * Callers usually pass only the player; the flags select the snapshot source and whether the
 * sender gets a confirmation.
 */
interface RestorePlayerSnapshotUseCase {
    /**
     * By default the snapshot taken in this run is restored; fromFile reads the saved file instead,
     * and backup with a sender confirms the restore to that sender.
     */
    operator fun invoke(
        player: PlayerEntity,
        sender: SenderEntity? = null,
        fromFile: Boolean = false,
        backup: Boolean = false,
    )
}
