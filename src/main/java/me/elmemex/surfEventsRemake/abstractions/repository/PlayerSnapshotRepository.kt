/*
 * Captures and restores player snapshots, which may also be kept in files keyed by player UUID;
 * the fromFile and backup flags of getPlayerSnapshot select where the snapshot is read from.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerSnapshotEntity

interface PlayerSnapshotRepository {
    fun getPlayerSnapshot(player: PlayerEntity, fromFile: Boolean, backup: Boolean): PlayerSnapshotEntity?
    fun savePlayerSnapshot(player: PlayerEntity)
    fun restore(playerSnapshotEntity: PlayerSnapshotEntity)
    fun isSnapshotSavedOnFile(id: UUID): Boolean
    fun deleteSnapshotFile(id: UUID)
    fun checkInventoriesSaved()
}
