/*
 * Runs a timed free-for-all minigame scored by kills. Players start at spread-out respawn points
 * with a kit and a short invincibility window. Lethal damage is cancelled and turned into a
 * respawn, and a kill by a player credits the attacker. topKillerPlayers holds each player's kills
 * and invincibility flag: it is filled on start and join, emptied on elimination and finish, and
 * read by the sidebar builder and the end-of-timer evaluation. invincibleTasks pairs each player
 * with the scheduled task that clears that flag. When the timer ends, a single leader wins, while
 * a tie eliminates the rest and opens one round in which the next player kill ends the game.
 */
package me.elmemex.surfEventsRemake.lite.games.topkiller

import java.util.UUID
import java.util.concurrent.CompletableFuture
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.sidebar.SidebarData
import me.elmemex.surfEventsRemake.abstractions.sidebar.SidebarLine
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntities
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.features.DamageFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.InteractionFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.getDamagerPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.features.isDeath
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType
import org.bukkit.entity.Entity
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.player.PlayerInteractAtEntityEvent
import org.bukkit.event.player.PlayerInteractEvent

class TopKillerMinigame(gameId: MinigameId, factoryService: MinigameFactoryService) :
    SurfEventsMinigame(gameId, factoryService), DamageFeature, InteractionFeature
{
    //Base modifiers
    private var isInDeathmatch = false
    override var allowDamage: Boolean = true
    override val allowHunger: Boolean = true
    override val allowItemDrops: Boolean = false
    override var allowBuilding: Boolean = false
    override val hasCountdown: Boolean = false
    override val sidebarType: SidebarType.Custom = SidebarType.Custom

    // Custom
    val respawnLocations: List<LocationEntity> = config.getStringList("locations.respawn-locations").toLocationEntities()
    val killMessage = config.getString("messages.kill")
    val finalKillMessage = config.getString("messages.final-kill")
    // Multiplied by 20 before scheduling in setInvincible, so a value of 3.5 becomes a delay of
    // 70.
    val invincibleTime: Double = config.getDouble("settings.invincible-time")
    val onKillAudio = config.getString("audio.on-kill-player")
    val kit = Managers.itemManager.loadKitItems("games/${gameId.value}/items.json")
    // Keyed by player UUID; a player without an entry earns no kills, can't be made invincible and
    // takes damage unmodified.
    val topKillerPlayers: MutableMap<UUID, TopKillerPlayer> = mutableMapOf()

    // Once true, the next kill by a player in onTakeDamage finishes the game with that killer as
    // the winner.
    var isFinalKill = false
    val top3Line = config.getString("scoreboard.top-scores-line")
    val playerScoreline = config.getString("scoreboard.player-score-line")

    private val invincibleTasks: MutableMap<UUID, ScheduledTaskEntity> = mutableMapOf()

    override fun generateCustomSidebars(): Set<SidebarData> {
        val finalContent: MutableSet<SidebarData> = mutableSetOf()
        // Computed once and shared by every viewer's sidebar; sortedByDescending is stable, so
        // tied leaders keep the map's insertion order.
        val currentTop3 = topKillerPlayers.entries.sortedByDescending { it.value.kills }.take(3)

        for (minigamePlayer in players) {
            val lines = mutableSetOf<SidebarLine>()
            // Counts down per added line: spacer 100, up to three leaders at 99 to 97, another
            // spacer, then the viewer's own score.
            var index = 100

            lines.add(SidebarLine("&0<empty>", index--))

            for (killer in currentTop3) {
                // A leader whose player can't be found in the repository is skipped, so fewer than
                // three leader lines can appear.
                val player = playerRepository.get(killer.key)?.player?.name ?: continue
                val currentScore = killer.value.kills

                val scoreLine = top3Line.placeholders("player" to player, "score" to currentScore.toString())
                lines.add(SidebarLine(scoreLine, index--))
            }

            lines.add(SidebarLine("&1<empty>", index--))

            // A viewer without a TopKillerPlayer entry (e.g. eliminated) shows 0 as score.
            val currentScore = topKillerPlayers[minigamePlayer.player.uuid]?.kills ?: 0
            val scoreLine = playerScoreline.placeholders("score" to currentScore.toString())
            lines.add(SidebarLine(scoreLine, index--))

            finalContent.add(SidebarData(minigamePlayer.player.uuid, lines))
        }

        return finalContent
    }

    // At least one respawn location is required because start spawning and respawnPlayer both draw
    // from this list.
    override fun canGameLoad(): Boolean = respawnLocations.isNotEmpty()

    override fun onMinigameLoad() {

    }

    override fun onMinigameStart() {
        // Entries are created before the spawn loop so that setInvincible finds an entry to flag
        // for every starting player.
        for (player in players.playing()) {
            topKillerPlayers[player.player.uuid] = TopKillerPlayer(player.player.uuid)
        }

        // Locations are drawn without replacement so starting players don't share a spot; with
        // more players than locations, the extra players stay where they are but still get health,
        // food, kit and invincibility.
        val copyList = respawnLocations.toMutableList()

        for (player in players.playing()) {
            if (copyList.isNotEmpty()) {
                val location = copyList.random()
                player.player.teleport(location)
                copyList.remove(location)
            }
            player.player.restoreMaxHealth()
            player.player.food = 20
            giveKit(player)
            setInvincible(player.player.uuid)
        }
    }

    // Returning false means GameTimer does not finish the game: a tie-break round started or the
    // game was finished here; true leaves the finish to GameTimer.
    override fun onTimerReachZero() : Boolean {
        Services.loggerService.testing("Timer reached zero | evaluating winners")

        // With an empty map or nobody scoring, this is 0 and the game ends with NoWinners.
        val highestScore = topKillerPlayers.values.maxByOrNull { it.kills }?.kills ?: 0
        Services.loggerService.testing("Highest kill score detected: $highestScore")

        if (highestScore == 0) {
            Services.loggerService.testing("No players have kills. Finishing game with NoWinners.")
            finishGame(FinishMinigameIntent.NoWinners, gameId)
            return false
        }

        // For kills {A:5, B:5, C:2}, this yields A and B, so C is eliminated below and A and B go
        // to the tie-break.
        val winners = topKillerPlayers.filter { it.value.kills == highestScore }
        Services.loggerService.testing("Players with highest score: ${winners.size}")

        // A tie at the top removes everyone below the highest score, then gives the tied players
        // one 30-second timer extension in which the next kill wins.
        if (winners.size > 1) {
            Services.loggerService.testing("Tie detected between players with $highestScore kills.")

            //Eliminate players who are NOT tied
            val nonWinners = topKillerPlayers.filter { it.value.kills != highestScore }
            Services.loggerService.testing("Eliminating non-winner players: ${nonWinners.size}")

            // Iterates a filtered copy, so removals from topKillerPlayers during elimination don't
            // disturb the loop.
            nonWinners.forEach { (uuid) ->
                Services.loggerService.testing("Eliminating player $uuid (not part of tie)")
                eliminatePlayer(uuid, EliminationType.REGULAR, gameId)
            }

            if (!isInDeathmatch) {
                Services.loggerService.testing("Starting deathmatch due to tie.")
                isInDeathmatch = true
                isFinalKill = true

                updateTimer(30)
                Services.messagingService.broadcastToMinigame(finalKillMessage, gameId)

                //Respawn only tied players
                val copyList = respawnLocations.toMutableList()
                Services.loggerService.testing("Teleporting tied players to respawn locations. Available locations=${copyList.size}")

                // Unlike the start and respawnPlayer, no kit is given and inventories are not
                // cleared here, so tied players keep what they carry.
                for (player in players.playing()) {
                    if (copyList.isNotEmpty()) {
                        val location = copyList.random()
                        Services.loggerService.testing("Teleporting player ${player.player.uuid} to $location")
                        player.player.teleport(location)
                        copyList.remove(location)
                    } else {
                        Services.loggerService.testing("No respawn locations left for player ${player.player.uuid}")
                    }

                    player.player.restoreMaxHealth()
                    player.player.food = 20
                    Services.loggerService.testing("Restored health and food for player ${player.player.uuid}")
                    setInvincible(player.player.uuid)
                    Services.loggerService.testing("Player ${player.player.uuid} set to invincible")
                }

                Services.loggerService.testing("Tie-break round started.")
                return false
            }

            Services.loggerService.testing("Deathmatch already active but tie persists. Ending game with NoWinners.")
            finishGame(FinishMinigameIntent.NoWinners, gameId)
            return false
        }

        //Single winner
        Services.loggerService.testing("Single winner detected.")
        // Exactly one entry remains here, since highestScore came from this same map and a size
        // above one was handled above.
        val winner = winners.keys.first()
        Services.loggerService.testing("Winner UUID: $winner")
        // If the winning UUID is no longer among players, the game is not finished here, and true
        // leaves the finish to GameTimer.
        players.firstOrNull { it.player.uuid == winner }?.let { p ->
            Services.loggerService.testing("Finishing game. Winner player=${p.player.name}")
            finishGame(FinishMinigameIntent.SoloPlayer(p.player), gameId)
            return false
        } ?: run {
            Services.loggerService.testing("Winner UUID found but player instance missing.")
        }

        return true
    }

    override fun onMinigameFinish() {
        // Pending invincibility timers are cancelled so none fire after the game has ended.
        for (task in invincibleTasks.values)
            task.cancel()

        invincibleTasks.clear()
        topKillerPlayers.clear()
    }

    override fun onMinigameUnload(): CompletableFuture<Unit> {
        return CompletableFuture.completedFuture(Unit)
    }

    override fun onEliminatePlayer(minigamePlayer: MinigamePlayer) {
        // Without an entry, this player's later damage is no longer handled, and their sidebar
        // score shows 0.
        topKillerPlayers.remove(minigamePlayer.player.uuid)
        invincibleTasks[minigamePlayer.player.uuid]?.cancel()
    }

    override fun onPlayerJoin(minigamePlayer: MinigamePlayer) {
        // Replaces any existing entry, so a player who rejoins restarts at zero kills.
        topKillerPlayers[minigamePlayer.player.uuid] = TopKillerPlayer(minigamePlayer.player.uuid)
    }

    override fun onTakeDamage(minigamePlayer: MinigamePlayer, event: EntityDamageEvent) {
        // Damage to players without a score entry passes through untouched.
        val player = topKillerPlayers[minigamePlayer.player.uuid] ?: return

        if (player.isInvincible) {
            event.isCancelled = true
            return
        }

        if (event is EntityDamageByEntityEvent) {
            // When no damaging player is found, the hit is cancelled entirely, so only players can
            // hurt players.
            val damager = event.getDamagerPlayer() ?: run {
                event.isCancelled = true
                return
            }

            // Non-lethal hits from a player go through as normal damage.
            if (!event.isDeath())
                return

            event.isCancelled = true
            // If the killer has no entry, the safe call assigns nothing and no kill is recorded.
            topKillerPlayers[damager.uniqueId]?.kills = (topKillerPlayers[damager.uniqueId]?.kills ?: 0) + 1

            // The death itself was cancelled above, so the victim is restored and moved here
            // rather than dying.
            respawnPlayer(minigamePlayer.player.uuid)

            val msg = killMessage.placeholders("killer" to damager.name, "killed" to minigamePlayer.player.name)
            Services.messagingService.broadcastToMinigame(msg, gameId)

            Managers.audioAdapter.sendAudioEffect(damager.uniqueId, onKillAudio)

            // During the tie-break, the first kill ends the game and any remaining timer.
            if (isFinalKill)
                finishGame(FinishMinigameIntent.SoloPlayer(damager.surfPlayer()), gameId)

        } else {
            // Covers non-entity damage such as falls: 4.0 damage against 3.0 health is cancelled
            // and respawns the player without giving anyone a kill. If the Bukkit player can't be
            // resolved, health counts as 0.0, so any such damage respawns the player.
            if (event.finalDamage >= minigamePlayer.player.toBukkit()?.health ?:0.0) {
                event.isCancelled = true
                respawnPlayer(minigamePlayer.player.uuid)
            }
        }
    }

    override fun onMobTakeDamage(mob: Entity, damager: MinigamePlayer, event: EntityDamageByEntityEvent) {
        // Players can never damage mobs in this game.
        event.isCancelled = true
    }

    fun respawnPlayer(playerId: UUID) {
        // Does nothing if the player is no longer in the game or if no respawn locations exist.
        val player = players.firstOrNull { it.player.uuid == playerId } ?: return
        val respawnLoc = respawnLocations.randomOrNull() ?: return

        // The location is random with replacement, so two respawns can land on the same spot.
        player.player.teleport(respawnLoc)
        player.player.restoreMaxHealth()
        player.player.food = 20
        // The inventory is emptied before the kit is given so that kits don't stack across
        // respawns.
        player.player.clearInventory()

        giveKit(player)
        setInvincible(playerId)
    }

    fun setInvincible(playerId: UUID) {
        // A player with no score entry isn't flagged, but a timer is still scheduled for them.
        topKillerPlayers[playerId]?.isInvincible = true
        // A previous task for the same player is cancelled, so it can't clear the new
        // invincibility early.
        invincibleTasks[playerId]?.cancel()

        // The task clears the flag by UUID, so it does nothing if the player's entry was removed
        // in the meantime.
        val task = Managers.schedulerManager.runLater((invincibleTime * 20L).toLong()) {
            topKillerPlayers[playerId]?.isInvincible = false
            invincibleTasks.remove(playerId)
        }
        invincibleTasks[playerId] = task

        tasks.triggerTask(TopKillerInvincibleTask, task)
    }

    private fun giveKit(minigamePlayer: MinigamePlayer) = Managers.itemManager.giveItems(minigamePlayer.player, kit)

    // Clicks have no game effect in this minigame.
    override fun onRightClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent) {}

    override fun onLeftClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent) {}

    override fun onRightClickEntity(minigamePlayer: MinigamePlayer, event: PlayerInteractAtEntityEvent) {}
}
