/*
 * Abstracts player lookup by name among online players, by UUID, or as the whole online set.
 */
package me.elmemex.surfEventsRemake.abstractions.providers

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

interface PlayerProvider {
    fun getOnlinePlayerByName(playerName: String): PlayerEntity?
    fun getPlayerById(playerId: UUID): PlayerEntity?
    fun getOnlinePlayers(): Collection<PlayerEntity>
}
