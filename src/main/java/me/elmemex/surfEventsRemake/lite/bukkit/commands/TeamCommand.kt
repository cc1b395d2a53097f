/*
 * Forwards a player's team chat message to the team-based minigame that player is currently in.
 * Each lookup on the way can fail, and any failure ends the command with false.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.commands

import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.TeamBasedGame

import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

/**
 * Extends Command directly rather than implementing CommandExecutor, so the caller supplies the
 * name it is registered under.
 */
class TeamCommand(name: String) : Command(
    name
) {
    init {
        description = "Chat with your team"
        usageMessage = "/$name <message>"
    }

    /**
     * Lookup order is fixed: player's current game id, then the running game, then a TeamBasedGame
     * check, then that game's own player record. The raw args array is handed on unjoined.
     */
    override fun execute(sender: CommandSender, commandLabel: String, args: Array<out String>): Boolean {
        if (sender !is Player) return false
        val playerGameId = Repositories.minigameFactoryRepository.getPlayerCurrentGame(sender.uniqueId) ?: return false
        val game = Repositories.minigameFactoryRepository.getGameRunning(playerGameId) ?: return false
        if (game !is TeamBasedGame) return false
        val player = game.playerRepository.get(sender.uniqueId) ?: return false
        game.handleTeamChat(player, args)

        return true
    }


}
