/*
 * Sends chat text to players or the console, and broadcasts it either to one minigame's
 * participants or to all online players. Player messages get PlaceholderAPI placeholders resolved
 * against the Bukkit player before colours are parsed. Any sender that is not a player is answered
 * on the server console with colours stripped, not on that sender. Both broadcasts send through
 * sendMessage once per recipient.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.services

import me.clip.placeholderapi.PlaceholderAPI
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.repository.participants
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.utils.parseColors
import me.elmemex.surfEventsRemake.lite.bukkit.utils.stripColor
import org.bukkit.Bukkit

class MessagingServiceImpl : MinigameMessagingService {
    override fun sendMessage(msg: String, player: SenderEntity) {
        if (player is PlayerEntity) {
            val component = PlaceholderAPI.setPlaceholders(player.toBukkit(), msg).parseColors()

            player.toBukkit()?.sendMessage(component)
        } else {
            Bukkit.getConsoleSender().sendMessage(msg.stripColor())
        }
    }

    override fun broadcastToMinigame(message: String, gameId: MinigameId) {
        // Sends nothing when no game is running for the id; only participants are messaged.
        Repositories.minigameFactoryRepository.getGameRunning(gameId)?.players?.participants()?.forEach {
            sendMessage(message, it.player)
        }
    }

    override fun broadcastToServer(message: String) {
        // With ANNOUNCE_GAMES off, server-wide broadcasts are dropped entirely. The console is not
        // among the recipients, since only online players are iterated.
        if (!MainConfigSettings.ANNOUNCE_GAMES) return

        Bukkit.getOnlinePlayers().map { it.surfPlayer() }.forEach {
            sendMessage(message, it)
        }
    }
}
