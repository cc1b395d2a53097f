/*
 * Stores player pairs in memory and finds a player's partner by searching each pair for that UUID.
 */
package me.elmemex.surfEventsRemake.application.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.DuoEntity

class DuoRepositoryImpl : DuoRepository {
    private val duos = mutableSetOf<DuoEntity>();

    override fun getDuo(playerId: UUID): UUID {
        // Uses the first pair that holds the player on either side. Throws IllegalStateException
        // when no pair holds the player.
        return duos.firstOrNull { it.player1Id == playerId || it.player2Id == playerId }
            ?.other(playerId) ?: error("$playerId not found")
    }

    override fun addDuo(duoEntity: DuoEntity) {
        duos.add(duoEntity)
    }
}
