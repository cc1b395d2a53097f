/*
 * Declares team handling for team games: two string-keyed maps hold teams and their selection
 * items, and the methods cover joining, leaving, team lookup by player UUID, distribution of
 * leftover players and elimination.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.games

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.MinigameTeam

import org.bukkit.inventory.ItemStack

interface TeamBasedGame {
    val teamSelectionItems: Map<String, ItemStack>
    val teamMap: Map<String, MinigameTeam>
    
    fun tryToJoinTeam(minigamePlayer: MinigamePlayer, teamId: String)
    /**
     * msg may be null as well as empty, as the nullable array type allows.
     */
    fun handleTeamChat(minigamePlayer: MinigamePlayer, msg: Array<out String>?)
    fun removePlayerFromTeam(minigamePlayer: MinigamePlayer)
    fun getPlayerTeam(playerId: UUID): MinigameTeam?
    
    fun canPlayerJoinTeam(minigamePlayer: MinigamePlayer, teamId: String): Boolean
    fun giveTeamSelectionItems(minigamePlayer: MinigamePlayer)
    fun eliminateTeam(teamId: String)
    fun getTeamPlayers(team: MinigameTeam): Set<MinigamePlayer>
    fun getAllies(playerId: UUID): Set<MinigamePlayer>
    fun getPlayerTeamColorName(playerId: UUID): String
    /**
     * Takes a set, so each player is passed at most once.
     */
    fun distributeRemainingPlayers(players: Set<MinigamePlayer>)
    fun instantiateTeam(team: MinigameTeam, itemStack: ItemStack)
}
