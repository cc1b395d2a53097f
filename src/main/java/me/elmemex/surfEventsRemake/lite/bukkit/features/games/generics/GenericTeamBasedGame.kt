/*
 * Manages team assignment, balancing, team chat and the one-team-left win check for a running
 * minigame. Teams and their selection items sit in two maps keyed by team id, which
 * instantiateTeam fills. A player's team is found by scanning every team's player set for the
 * UUID. tryToJoinTeam applies the balance rules of canPlayerJoinTeam before moving a player.
 * distributeRemainingPlayers puts unassigned playing players into the least populated team.
 * eliminateTeam broadcasts a configured message and then finishes the game when only one team
 * still has players.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics

import java.util.UUID
import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.MinigameTeam
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameMessagingService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.TeamBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing
import me.elmemex.surfEventsRemake.lite.bukkit.utils.setItem
import org.bukkit.inventory.ItemStack

/**
 * The cast is checked against the reified type, so a team that is not a T throws
 * ClassCastException.
 */
inline fun <reified T : MinigameTeam> MinigameTeam.asGameTeam(): T {
    return this as T
}

class GenericTeamBasedGame(val gameId: MinigameId) : TeamBasedGame {

    private val factoryRepo: MinigameFactoryRepository = Repositories.minigameFactoryRepository
    private val messagingService: MinigameMessagingService = Services.messagingService
    private val finishGame: FinishMinigameUseCase = UseCases.finishGameUseCase

    /**
     * teamMap and teamSelectionItems return these same map instances, so changes made through them
     * affect this object.
     */
    val teams: MutableMap<String, MinigameTeam> = mutableMapOf()
    val teamItemMap: MutableMap<String, ItemStack> = mutableMapOf()

    //Check how i can make this better, what can be better for an hypothetical 1-100 cambos
    private val slotLayouts = mapOf(
        1 to listOf(4),
        2 to listOf(2, 6),
        3 to listOf(1, 4, 7),
        4 to listOf(0, 3, 5, 8)
    )

    override val teamMap: Map<String, MinigameTeam>
        get() = teams
    override val teamSelectionItems: MutableMap<String, ItemStack>
        get() = teamItemMap

    /**
     * Registering an id that already exists replaces both the team and its item.
     */
    override fun instantiateTeam(team: MinigameTeam, itemStack: ItemStack) {
        teams[team.id] = team
        teamItemMap[team.id] = itemStack
    }

    override fun getPlayerTeam(playerId: UUID): MinigameTeam? {
        return teams.values.firstOrNull { team ->
            team.players.map { it.player.uuid }.contains(playerId)
        }
    }

    /**
     * A team no larger than the smallest team can always be joined; otherwise it can be joined
     * only while its size is below ceil(playing players / team count). Example: 7 playing players
     * and teams of 3 and 1 give an ideal size of ceil(3.5) = 4, so the team of 3 still has 1 slot.
     * An unknown teamId returns false.
     */
    override fun canPlayerJoinTeam(minigamePlayer: MinigamePlayer, teamId: String): Boolean {
        // Check balance - each team should have approximately equal number of players
        if (!canJoinBalanced(teamId)) {
            val allowed = getTeamsSlots()[teamId] ?: 0
            if (allowed <= 0) return false
        }

        return true
    }

    override fun giveTeamSelectionItems(minigamePlayer: MinigamePlayer) {
        giveDynamicTeamSelectionItems(minigamePlayer)
    }

    override fun getTeamPlayers(team: MinigameTeam): MutableSet<MinigamePlayer> =
        team.players

    /**
     * Player sets are not changed here; the winner check counts a team as out only once its player
     * set is empty.
     */
    override fun eliminateTeam(teamId: String) {
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)
        val config = game?.config
        val teamEliminatedMsg = (config?.getString("messages.team-eliminated") ?: "")
        messagingService.broadcastToMinigame(
            teamEliminatedMsg.placeholders(
                "team" to teams[teamId]?.displayName.toString()
            ), gameId
        )

        handleTeamWinner()
    }

    override fun removePlayerFromTeam(minigamePlayer: MinigamePlayer) {
        val team = getPlayerTeam(minigamePlayer.player.uuid)
        // A player with no team leaves everything unchanged.
        team?.players?.remove(minigamePlayer)
    }

    /**
     * Only playing players are placed, in random order. Membership here is tested by containment
     * of the MinigamePlayer object, while getPlayerTeam compares UUIDs.
     */
    override fun distributeRemainingPlayers(players: Set<MinigamePlayer>) {
        val playersList = players.playing().toList().shuffled()
        for (player in playersList) {
            // Check if player is not already in a team
            val isInTeam = teams.values.any { team ->
                team.players.contains(player)
            }
            Services.loggerService.testing("Is ${player.player.name} in a team -> $isInTeam")
            if (!isInTeam) {
                joinBalanced(player)
            }
        }
    }

    private fun joinBalanced(minigamePlayer: MinigamePlayer) {
        // With no teams registered, the player is left unassigned; otherwise tryToJoinTeam runs,
        // so the player gets the same messages as a manual join.
        val teamId = getLeastPopulatedTeam() ?: return
        Services.loggerService.testing("Least populated team is $teamId")
        tryToJoinTeam(minigamePlayer, teamId)
    }

    override fun tryToJoinTeam(minigamePlayer: MinigamePlayer, teamId: String) {
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)
        val config = game?.config
        val alreadyInTeamMsg = (config?.getString("messages.already-in-this-team") ?: "")
        val teamSelectedMsg = (config?.getString("messages.team-selected") ?: "")
        val teamFullMsg = (config?.getString("messages.team-full") ?: "")
        val currentTeam = getPlayerTeam(minigamePlayer.player.uuid)
        // Choosing the current team only sends the already-in-team message.
        if (currentTeam?.id == teamId) {
            minigamePlayer.player.sendMessage(alreadyInTeamMsg)
            return
        }

        if (!canPlayerJoinTeam(minigamePlayer, teamId)) {
            minigamePlayer.player.sendMessage(teamFullMsg)
            return
        }
        val team = teams[teamId]
        // Removing before adding keeps the player in a single team; an unknown teamId has already
        // been rejected by canPlayerJoinTeam.
        removePlayerFromTeam(minigamePlayer)
        team?.players?.add(minigamePlayer)
        Services.loggerService.testing(minigamePlayer.player.name + " joined " + team?.displayName + " team")
        Services.loggerService.testing("Current teams: $teams")
        Services.loggerService.testing("Current teams: " + teams[teamId] + " == " + team)
        minigamePlayer.player.sendMessage(
            teamSelectedMsg.placeholders(
                "team" to (team?.displayName ?: "team")
            )
        )
    }

    /**
     * A null array sends nothing, and an empty array still sends the prefix. Each word gets a
     * trailing space, and only members of the sender's team receive the line, so a sender with no
     * team reaches nobody.
     */
    override fun handleTeamChat(minigamePlayer: MinigamePlayer, msg: Array<out String>?) {
        msg?.let { message ->
            val team = getPlayerTeam(minigamePlayer.player.uuid)
            var teamMessageBuilder =
                ("<white>[" + team?.displayName + "<white>] " + "<white>(" + getPlayerTeamColorName(minigamePlayer.player.uuid) + "<white>): ")

            // Build message from all remaining args
            if (message.isNotEmpty()) {
                message.forEach { part ->
                    teamMessageBuilder += "$part "
                }
            }

            // Send to all team members
            team?.players?.forEach { player ->
                player.player.sendMessage(teamMessageBuilder)
            }
        }
    }

    override fun getAllies(playerId: UUID): Set<MinigamePlayer> {
        val team = getPlayerTeam(playerId)
        return team?.players ?: emptySet()
    }

    /**
     * The colour tag follows the team id: red, blue or green, with yellow for any other id or for
     * no team. If no game is running, the result is an empty string.
     */
    override fun getPlayerTeamColorName(playerId: UUID): String {
        val game = factoryRepo.getGameRunning(gameId) ?: return ""

        val team = getPlayerTeam(playerId)

        val player = game.playerRepository.get(playerId)?.player
        return when (team?.id) {
            "red" -> "<red>" + player?.name
            "blue" -> "<blue>" + player?.name
            "green" -> "<green>" + player?.name
            else -> "<yellow>" + player?.name
        }
    }

    /**
     * Ties go to the first team in map iteration order; an empty map gives null.
     */
    private fun getLeastPopulatedTeam(): String? {
        return teams.minByOrNull { it.value.players.size }?.key
    }

    /**
     * True only for a team at the current minimum size: sizes 2, 2 and 3 allow either team of 2.
     */
    private fun canJoinBalanced(teamId: String): Boolean {
        val team = teams[teamId] ?: return false
        val minSize = teams.values.minOf { it.players.size }
        return team.players.size <= minSize
    }

    /**
     * Slot counts go negative for teams above the ideal size. If no game is running, the map is
     * empty, which canPlayerJoinTeam reads as 0 slots.
     */
    private fun getTeamsSlots(): Map<String, Int> {
        val game = factoryRepo.getGameRunning(gameId) ?: return emptyMap()

        val totalPlayers = game.playerRepository.getPlayers().playing().size
        val teamsAmount = teams.size

        val idealSize = kotlin.math.ceil(totalPlayers / teamsAmount.toDouble()).toInt()

        return teams.mapValues { idealSize - it.value.players.size }
    }

    private fun handleTeamWinner() {
        Services.loggerService.testing("[TeamWinner] Checking remaining teams for gameId=$gameId")
        val remainingTeams = teams.filter { it.value.players.isNotEmpty() }
        Services.loggerService.testing("[TeamWinner] Remaining teams count: ${remainingTeams.size}")
        remainingTeams.forEach { (id, team) ->
            Services.loggerService.testing("[TeamWinner] Team $id has ${team.players.size} players alive")
        }
        // The game finishes only when exactly one team has players; when no team has players,
        // nothing finishes.
        if (remainingTeams.size == 1) {
            val winningTeam = teams.values.first { it.players.isNotEmpty() }
            Services.loggerService.testing("[TeamWinner] Winner found with ${winningTeam.players.size} players. Finishing game.")
            finishGame.invoke(FinishMinigameIntent.TeamWinner(winningTeam), gameId)
        } else {
            Services.loggerService.testing("[TeamWinner] No winner yet.")
        }
    }

    /**
     * Only teams with a registered item are counted, in the key order of teams, and the index
     * picks the slot: three teams get slots 1, 4 and 7.
     */
    private fun giveDynamicTeamSelectionItems(player: MinigamePlayer) {
        val validTeams = teams.keys.filter { teamItemMap.keys.contains(it) }

        val slots = slotLayouts[validTeams.size] ?: return

        validTeams.forEachIndexed { index, teamName ->
            val item = teamItemMap[teamName] ?: return@forEachIndexed
            slots.getOrNull(index)?.let { slot -> player.player.setItem(item, slot) }
        }
    }
}
