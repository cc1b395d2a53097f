/*
 * Handles the admin-only map setup command: it reads the two region corners stored under the named
 * minigame's config and hands them to GenericMapRestorationFeature to capture the region
 * asynchronously. When the capture completes, the callback writes the result to a file named after
 * the raw game argument.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.commands

import me.elmemex.surfEventsRemake.abstractions.repository.ConfigRepository
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.BukkitSenderAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.features.generics.GenericMapRestorationFeature
import me.elmemex.surfEventsRemake.lite.bukkit.utils.requireAdmin

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

class SetupMapCommand : CommandExecutor {
    private val configRepository: ConfigRepository = Repositories.configRepository

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        val senderEntity = BukkitSenderAdapter(sender)
        // The body is the lambda given to requireAdmin, so return@requireAdmin only leaves that
        // lambda; onCommand still reaches the final return.
        senderEntity.requireAdmin {
            val game = args.getOrNull(0)
            if (game == null) {
                sender.sendMessage("usage: /setupmap <game-name>")
                return@requireAdmin
            }
            val gameId = MinigameId(game)
            // getConfig may give null for an unknown game; both corners then stay null and the
            // command ends without any message.
            val gameFile = configRepository.getConfig(gameId)
            // Both corners are read from fixed paths, locations.corner1 and locations.corner2, of
            // the game's config.
            val corner1 = gameFile?.let { it.getSection("locations.corner1").toLocationEntity() }
            val corner2 = gameFile?.let { it.getSection("locations.corner2").toLocationEntity() }

            // If either corner is missing, nothing is saved and the sender gets no feedback beyond
            // what requireAdmin may send.
            if (corner1 != null && corner2 != null) {
                sender.sendMessage("Saving map...")
                // The region scan runs asynchronously; "Saving map..." is sent before it starts,
                // and saving happens only inside the callback, with the sender passed on to it.
                GenericMapRestorationFeature.mapRegionAsync(
                    gameId,
                    corner1,
                    corner2
                ) { resultMap ->
                    GenericMapRestorationFeature.saveMapToFile(resultMap, game, sender)
                }
            }
        }
        // Returning true on every path keeps Bukkit from printing the command's registered usage
        // text.
        return true
    }
}
