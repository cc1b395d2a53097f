package me.elmemex.surfEventsRemake.lite.bukkit.commands

import me.elmemex.surfEventsRemake.application.repository.ConfigEditSessionRepository
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

/**
 * Runs "/surfedition remove <index>", the clickable [-] printed by the list editors: the entry at
 * that index leaves the player's edit-session list, and the list is printed again.
 */
class SurfEditionCommand : CommandExecutor {
    private val configEditSessionRepository: ConfigEditSessionRepository = Repositories.configEditSessionRepository

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        // Only players have edit sessions. Other senders get true, which stops Bukkit from
        // printing the usage text.
        if (sender !is Player) return true
        val player = sender.surfPlayer()
        // Without an open edit session there is no list to remove from.
        val session = configEditSessionRepository.get(player.uuid) ?: return true
        // Returning false makes Bukkit print the command's usage. That happens for a wrong
        // subcommand and for a missing or non-numeric index.
        if (args.getOrNull(0) != "remove") return false
        val index = args.getOrNull(1)?.toIntOrNull() ?: return false
        // An index from an older print may no longer exist, so it is ignored.
        if (index !in session.currentList.indices) return true
        session.currentList.removeAt(index)

        // The title depends on the session's config type. Any type not listed here is shown as
        // plain values.
        val title = when (session.configType) {
            "locations-list" -> "&c&lCurrent Locations:"
            "location-pair-list" -> "&c&lCurrent Location pairs:"
            else -> "&c&lCurrent Values:"
        }
        player.sendMessage(title)
        // Indexes shift after the removal, so every entry is printed again with its new index.
        session.currentList.forEachIndexed { i, item ->
            player.sendMessage("<click:run_command:'/surfedition remove $i'><red><hover:show_text:'<red>Click to Remove the message bellow'>[-]</hover></red> </click>")
            player.sendMessage(item)
        }
        return true
    }
}
