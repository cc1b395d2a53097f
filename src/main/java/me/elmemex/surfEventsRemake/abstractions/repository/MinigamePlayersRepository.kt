/*
 * Stores minigame players by UUID, read back through the indexing operator as repo[id].
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState

interface MinigamePlayersRepository {
    operator fun get(playerId: UUID): MinigamePlayer?
    fun getPlayers(): Set<MinigamePlayer>
    /**
     * The PlayerEntity is saved together with an explicit PlayerState.
     */
    fun save(player: PlayerEntity, state: PlayerState)
}
