/*
 * Keeps config edit sessions in memory, keyed by each session's playerId. Saving a session for a
 * player who already has one replaces the old session. Save and remove each log a message through
 * Services.loggerService.testing.
 */
package me.elmemex.surfEventsRemake.application.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.application.state.ConfigEditSession
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class ConfigEditSessionRepositoryImpl : ConfigEditSessionRepository {

    private val sessions = mutableMapOf<UUID, ConfigEditSession>()

    override fun save(session: ConfigEditSession) {
        sessions[session.playerId] = session;
        Services.loggerService.testing("Edition session Started for ${session.playerId}");
    }

    override fun get(playerId: UUID): ConfigEditSession? {
        return sessions[playerId]
    }

    override fun remove(playerId: UUID) {
        // The end message is logged even when no session existed for this player.
        sessions.remove(playerId)
        Services.loggerService.testing("Edition session ended for ${playerId}")
    }
}
