/*
 * Catches chat from players whom the config-input use case says it can handle. It cancels the
 * message and passes its plain text, with a config file path taken from the player's edit session,
 * to that use case.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.listener

import io.papermc.paper.event.player.AsyncChatEvent
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import java.util.UUID

class ChatListener : Listener {

    private val handleConfigEditInputUseCase = UseCases.handleConfigInput

    @EventHandler
    fun onChat(event: AsyncChatEvent) {
        val player = event.player.surfPlayer()
        if (handleConfigEditInputUseCase.canHandle(player)) {
            // Cancelling keeps the typed value out of normal chat.
            event.isCancelled = true
            // Serialising to plain text drops formatting, so the use case gets the bare string.
            val input = PlainTextComponentSerializer.plainText().serialize(event.message())
            val configFilePath = getCurrentEditionFilePath(player.uuid)
            handleConfigEditInputUseCase(player, input, configFilePath)
        }
    }

    /**
     * Name "main_config" maps to config.yml; any other name, e.g. "spleef", gives
     * games/spleef/config.yml; with no session or no name an empty path is passed on.
     */
    private fun getCurrentEditionFilePath(playerId: UUID): String {
        val configName = Repositories.configEditSessionRepository[playerId]?.configName
        return when {
            configName == "main_config" -> "config.yml"
            configName != null -> "games/$configName/config.yml"
            else -> ""
        }
    }
}
