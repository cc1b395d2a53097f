package me.elmemex.surfEventsRemake.lite.games.paintball

import java.util.UUID
import java.util.concurrent.CompletableFuture

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkitLocation
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.features.InteractionFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.TeamBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics.GenericTeamBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics.asGameTeam
import me.elmemex.surfEventsRemake.lite.bukkit.utils.ItemBuilder
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing
import me.elmemex.surfEventsRemake.lite.bukkit.utils.setItem

import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerInteractAtEntityEvent
import org.bukkit.event.player.PlayerInteractEvent

/**
 * Paintball: a red and a blue team throw snowballs at each other; every hit on an enemy scores a
 * point for the shooter's team and sends the target back to its spawn. When the time is up the team
 * with the most points wins, and a tie goes to a tie-break where the next point wins.
 */
class PaintballMinigame(gameId: MinigameId, factoryService: MinigameFactoryService) :
    SurfEventsMinigame(gameId, factoryService),
    TeamBasedGame by GenericTeamBasedGame(gameId), InteractionFeature {

    override var allowDamage: Boolean = false
    override val allowHunger: Boolean = false
    override val allowItemDrops: Boolean = false
    override var allowBuilding: Boolean = false
    override val sidebarType: SidebarType.PlayersAlive = SidebarType.PlayersAlive
    override val hasCountdown: Boolean = true

    /**
     * Uses %target% and %shooter%, both filled with the coloured player names.
     */
    val killMessage = config.getString("messages.kill")
    // Both in seconds; the round manager turns them into ticks.
    val invincibleTime: Int = config.getInt("settings.invincible-time", 3)
    val tieBreakTime: Int = config.getInt("settings.tie-break-time", 30)

    val redSpawn = config.getSection("locations.red-spawn").toLocationEntity()
    val blueSpawn = config.getSection("locations.blue-spawn").toLocationEntity()

    private val paintballRoundManager = PaintballRoundManager(this)

    /**
     * Players just respawned; hits on them score nothing until the round manager clears them.
     */
    private val invinciblePlayers = mutableSetOf<UUID>()
    /**
     * Set once regular time ends in a tie. From then on, the next point finishes the game.
     */
    private var isTieBreak = false

    override fun canGameLoad() = true

    override fun onMinigameLoad() {
        // PaintballEvents is given this instance and stays in the game's listener list.
        listeners.add(PaintballEvents(this))

        // The teams exist from the warmup on, so players can pick one with its wool.
        instantiateTeam(
            PaintballTeam(id = "red", displayName = "<red>Red", spawnLocation = redSpawn.toBukkitLocation()),
            ItemBuilder(Material.RED_WOOL).name("<red>Red").build()
        )
        instantiateTeam(
            PaintballTeam(id = "blue", displayName = "<blue>Blue", spawnLocation = blueSpawn.toBukkitLocation()),
            ItemBuilder(Material.BLUE_WOOL).name("<blue>Blue").build()
        )
    }

    override fun onPlayerJoin(minigamePlayer: MinigamePlayer) {
        giveTeamSelectionItems(minigamePlayer)
    }

    override fun onStartBeforeCountdown() {
        // Teams are final by now, so the selection items go and everyone waits at the team spawn.
        players.playing().forEach {
            it.player.clearInventory()
            // When toBukkit gives null, that player loses the items but is not teleported.
            it.player.toBukkit()?.let { player -> teleportToTeamSpawn(player) }
        }
    }

    override fun onMinigameStart() {
        players.playing().forEach {
            // One stack of 64 snowballs goes in slot 0.
            it.player.setItem(ItemBuilder(Material.SNOWBALL).amount(64).build(), 0)
            // The team's wool is worn as a helmet to show the team; PaintballEvents keeps it on.
            val team = getPlayerTeam(it.player.uuid) ?: return@forEach
            // A clone, so the worn helmet and the team's selection item are separate stacks.
            it.player.toBukkit()?.inventory?.helmet = teamSelectionItems[team.id]?.clone()
        }
    }

    // Returning false means GameTimer does not finish the game: the game is finished here or the
    // tie-break decides it.
    override fun onTimerReachZero(): Boolean {
        // During the tie-break the timer only shows the time left; the tie-break task ends it.
        if (isTieBreak) return false

        // For example, red 6 and blue 5 finish with red, while 5 and 5 give two leaders and a
        // tie-break. With no teams, the highest score is 0 and leaders is empty, so the tie-break
        // starts.
        val paintballTeams = teamMap.values.map { it.asGameTeam<PaintballTeam>() }
        val highestScore = paintballTeams.maxOfOrNull { it.score } ?: 0
        val leaders = paintballTeams.filter { it.score == highestScore }

        if (leaders.size == 1) {
            finishGame(FinishMinigameIntent.TeamWinner(leaders.first()), gameId)
            return false
        }

        // Set before the timer and the task start, so any point scored from here on ends the game.
        isTieBreak = true
        // The timer restarts at the tie-break length and counts it down.
        updateTimer(tieBreakTime)
        paintballRoundManager.startTieBreak(tieBreakTime)
        return false
    }

    override fun onMinigameFinish() {
        // Cleared so that no invincibility carries over once the game is over.
        invinciblePlayers.clear()
    }

    override fun onMinigameUnload() = CompletableFuture.completedFuture<Unit>(Unit)

    override fun onEliminatePlayer(minigamePlayer: MinigamePlayer) {
        // Removed first, so even a player without a team leaves no invincibility entry behind.
        invinciblePlayers.remove(minigamePlayer.player.uuid)

        // A team left without players is eliminated, which ends the game once one team is left.
        val team = getPlayerTeam(minigamePlayer.player.uuid) ?: return
        // The player leaves the team before isAlive is checked, so eliminating the last member
        // leaves the team dead.
        removePlayerFromTeam(minigamePlayer)
        if (!team.isAlive()) {
            eliminateTeam(team.id)
        }
    }

    fun isInvincible(playerId: UUID): Boolean = invinciblePlayers.contains(playerId)

    fun clearInvincible(playerId: UUID) {
        invinciblePlayers.remove(playerId)
    }

    /**
     * Sends a hit player back to the team spawn, invincible for invincibleTime seconds.
     */
    fun respawnPlayer(player: Player) {
        teleportToTeamSpawn(player)
        // The player is invincible from the teleport on, until the round manager clears the entry.
        invinciblePlayers.add(player.uniqueId)
        paintballRoundManager.startInvincible(player.uniqueId)
    }

    fun incrementTeamScore(teamId: String) {
        // An unknown team id scores nothing.
        val team = teamMap[teamId]?.asGameTeam<PaintballTeam>() ?: return
        team.score++

        // In the tie-break the first point decides the game.
        if (isTieBreak) {
            // The scoring team wins, whatever the other team's score.
            finishGame(FinishMinigameIntent.TeamWinner(team), gameId)
        }
    }

    private fun teleportToTeamSpawn(player: Player) {
        // A player without a team is not moved.
        val spawnLocation = getPlayerTeam(player.uniqueId)?.asGameTeam<PaintballTeam>()?.spawnLocation ?: return
        player.teleport(spawnLocation)
    }

    override fun onRightClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent) {}

    override fun onLeftClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent) {}

    override fun onRightClickEntity(minigamePlayer: MinigamePlayer, event: PlayerInteractAtEntityEvent) {}
}
