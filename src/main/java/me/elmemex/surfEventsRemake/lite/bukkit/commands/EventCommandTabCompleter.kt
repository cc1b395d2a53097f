/*
 * Supplies tab completions for the event command. The first argument is matched against a fixed
 * subcommand list. Later arguments are completed according to the chosen subcommand and how many
 * arguments are present. Game names come from the repository's configs, running games from its
 * running-games map, and player names from the server's online players. Every branch builds a new
 * mutable list, and an unknown subcommand or position yields an empty one.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.commands

import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter

class EventCommandTabCompleter : TabCompleter {

    /**
     * Read from the Repositories container once, when the completer is constructed.
     */
    private val minigameFactoryRepository: MinigameFactoryRepository = Repositories.minigameFactoryRepository

    override fun onTabComplete(
        sender: CommandSender,
        command: Command,
        alias: String,
        args: Array<out String>
    ): MutableList<String> {
        if (args.size == 1) {
            val subcommands = listOf(
                "start", "create", "leave", "cancel", "forcestart", "forcewin", "kick", "forcejoin",
                "reload", "edit", "list", "schedule", "next", "restoreinventory", "stats", "menu", "join"
            )
            // args[0] is the partial subcommand, matched as a case-insensitive prefix; for
            // example, "fo" yields forcestart, forcewin and forcejoin.
            val input = args[0].lowercase()
            return subcommands.filter { it.startsWith(input) }.toMutableList()
        }

        val subcommand = args[0].lowercase()
        return when (subcommand) {
            "start" -> getGameNameSuggestions(args)
            "create" -> if (args.size == 2) getGameTypeSuggestions(args) else mutableListOf()
            "edit" -> getGameNameSuggestions(args)
            "cancel", "forcestart", "join" -> if (args.size == 2) {
                // Only cancel gets the extra "-all" option, which is appended after the running
                // game names.
                if (subcommand == "cancel") getRunningGameNames().apply { add("-all") }
                else getRunningGameNames()
            } else mutableListOf()
            "forcewin" -> when (args.size) {
                2 -> getGameNameSuggestions(args)
                3 -> {
                    val input = args[2].lowercase()
                    listOf("solo", "duo").filter { it.startsWith(input) }.toMutableList()
                }
                4 -> getPlayerNameSuggestions(args)
                // The fifth argument is a second player only when the mode at the third is duo;
                // for "forcewin g solo a x" nothing is offered.
                5 -> if (args[2].lowercase() == "duo") getPlayerNameSuggestions(args) else mutableListOf()
                else -> mutableListOf()
            }
            "kick" -> when (args.size) {
                2 -> getGameNameSuggestions(args)
                3 -> getPlayerNameSuggestions(args)
                else -> mutableListOf()
            }
            "forcejoin" -> when (args.size) {
                2 -> {
                    val input = args[1].lowercase()
                    val suggestions = mutableListOf("-all")
                    // "-all" is offered whatever has been typed, followed by the online player
                    // names that match the prefix.
                    suggestions.addAll(Bukkit.getOnlinePlayers().map { it.name }.filter { it.lowercase().startsWith(input) })
                    suggestions
                }
                3 -> getGameNameSuggestions(args)
                else -> mutableListOf()
            }
            "restoreinventory", "stats" -> {
                // The stats subcommand completes "check", "add" or "remove" at the second
                // argument, a player name at the third, then a game name at the fourth.
                if ((subcommand == "restoreinventory" && args.size == 2) || (subcommand == "stats" && args.size == 3)) {
                    getPlayerNameSuggestions(args)
                } else if (subcommand == "stats" && args.size == 2) {
                    val input = args[1].lowercase()
                    listOf("check", "add", "remove").filter { it.startsWith(input) }.toMutableList()
                } else if (subcommand == "stats" && args.size == 4 && args[1].lowercase() != "check") {
                    getGameNameSuggestions(args)
                } else {
                    mutableListOf()
                }
            }
            else -> mutableListOf()
        }
    }

    private fun getGameNameSuggestions(args: Array<out String>): MutableList<String> {
        // The last argument is the one being typed, so it serves as the prefix whatever its
        // position.
        val input = args[args.size - 1].lowercase()
        // Config keys are wrapped values, so their value strings are lowercased before being
        // compared with the input.
        return minigameFactoryRepository.getConfigs().keys.map { it.value }.filter { it.lowercase().startsWith(input) }.toMutableList()
    }

    private fun getRunningGameNames(): MutableList<String> {
        // Unlike the other helpers, this returns every running game name without filtering by what
        // has been typed.
        return minigameFactoryRepository.gamesRunning().keys.map { it.value }.toMutableList()
    }

    private fun getGameTypeSuggestions(args: Array<out String>): MutableList<String> {
        val input = args[args.size - 1].lowercase()
        return listOf(
            "bedwars", "blockparty", "boatrace", "bombwars", "capture", "fight", "frog", "glassrunner", "horserace",
            "hotpotato", "paintball", "parkour", "quake", "runner", "sheepwars", "skywars", "speedbuilders", "spleef",
            "spleeg", "sumo", "topkiller", "tribal"
        ).filter { it.startsWith(input) }.toMutableList()
    }

    private fun getPlayerNameSuggestions(args: Array<out String>): MutableList<String> {
        val input = args[args.size - 1].lowercase()
        // Names are lowercased only for the comparison, so suggestions keep the players' original
        // capitalisation.
        return Bukkit.getOnlinePlayers().map { it.name }.filter { it.lowercase().startsWith(input) }.toMutableList()
    }
}
