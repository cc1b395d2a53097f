/*
 * Looks up players on the Bukkit server and wraps each one found as a PlayerEntity through
 * surfPlayer. A lookup that finds no player returns null.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.providers

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.providers.PlayerProvider
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer

import org.bukkit.Bukkit

class BukkitPlayerProvider : PlayerProvider {
    override fun getOnlinePlayers(): List<PlayerEntity> {
        return Bukkit.getOnlinePlayers().map { it.surfPlayer() }
    }

    override fun getOnlinePlayerByName(playerName: String): PlayerEntity? {
        // Needs the whole name, and no partial match is tried.
        return Bukkit.getPlayerExact(playerName)?.surfPlayer()
    }

    override fun getPlayerById(playerId: UUID): PlayerEntity? {
        return Bukkit.getPlayer(playerId)?.surfPlayer()
    }
}
