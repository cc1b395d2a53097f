/*
 * Sends text at three scopes: to one sender, to everyone in a given minigame, or to the whole
 * server.
 */
package me.elmemex.surfEventsRemake.abstractions.services

import me.elmemex.surfEventsRemake.abstractions.entities.SenderEntity
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface MinigameMessagingService {

    fun sendMessage(msg: String, player: SenderEntity)
    fun broadcastToMinigame(message: String, gameId: MinigameId)
    fun broadcastToServer(message: String)
}
