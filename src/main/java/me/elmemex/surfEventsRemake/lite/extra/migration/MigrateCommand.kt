/*
 * Handles an in-game migration command: a player's first call without arguments gets a clickable
 * prompt, and the same command with "confirm" as its first argument runs MinigameConfigMigrate for
 * that player, with status messages before and after.
 */
package me.elmemex.surfEventsRemake.lite.extra.migration

import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.utils.requireAdmin

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

class MigrateCommand : CommandExecutor {

    /**
     * Every branch returns true, so Bukkit never falls back to printing the command's usage text.
     */
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
        if (sender is Player) {
            val commandUser = sender.surfPlayer()
            commandUser.requireAdmin {
                // Without the "confirm" argument, ask the admin to confirm first
                when (args.getOrNull(0)?.lowercase()) {
                    "confirm" -> {
                        commandUser.sendMessage("<green><bold>Migration started, please wait...")
                        // The two closing messages are sent only after start() returns.
                        MinigameConfigMigrate(commandUser).start()
                        commandUser.sendMessage("<green><bold>Migration finished.")
                        commandUser.sendMessage("<aqua>[SurfEvents] <white>You can now delete the old files from your plugin folder.")
                    }
                    else -> commandUser.sendMessage("<click:run_command:'/surfeventsmigration confirm'><red><hover:show_text:'<red>Click to Confirm'>[Click here to confirm the migration]</hover></red> </click>")
                }
            }
            return true
        } else {
            // Console and other non-player senders get this plain-text refusal, and no migration
            // runs.
            sender.sendMessage("This command can only be used by players.")
            return true
        }
    }

}
