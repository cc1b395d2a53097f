/*
 * Contract for pairing players, so a player's partner can be looked up by UUID.
 */
package me.elmemex.surfEventsRemake.application.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.DuoEntity

interface DuoRepository {
    fun getDuo(playerId: UUID) : UUID
    fun addDuo(duoEntity: DuoEntity)
}
