/*
 * Keeps in memory the players taking part in a minigame, each wrapped as a MinigamePlayer with a
 * PlayerState.
 */
package me.elmemex.surfEventsRemake.application.repository

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState
import me.elmemex.surfEventsRemake.abstractions.repository.MinigamePlayersRepository

class MinigamePlayerRepositoryImpl : MinigamePlayersRepository {
    private val players = mutableSetOf<MinigamePlayer>()

    override fun get(playerId: UUID): MinigamePlayer? {
        // Returns the first entry whose player UUID matches, or null if none does.
        return players.find { it.player.uuid == playerId }
    }

    override fun getPlayers(): Set<MinigamePlayer> {
        // Returns the stored set itself, so callers see later saves.
        return players
    }

    override fun save(player: PlayerEntity, state: PlayerState) {
        val p = MinigamePlayer(player, state)
        // Whether an existing entry matches depends on MinigamePlayer equality. Removing it before
        // adding means the newly built object is the one kept.
        if (players.contains(p)) {
            players.remove(p)
        }
        players.add(p)
    }
}
