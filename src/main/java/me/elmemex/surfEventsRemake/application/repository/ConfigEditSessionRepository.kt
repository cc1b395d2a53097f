/*
 * Contract for storing one config edit session per player, looked up by the player's UUID.
 */
package me.elmemex.surfEventsRemake.application.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.application.state.ConfigEditSession

interface ConfigEditSessionRepository {
    fun save(session: ConfigEditSession)

    /**
     * As an operator, this allows repository[playerId] and returns null when the player has no
     * session.
     */
    operator fun get(playerId: UUID) : ConfigEditSession?

    fun remove(playerId: UUID)
}
