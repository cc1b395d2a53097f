/*
 * Runs a sumo game in which players are knocked off a platform rather than killed: player hits are
 * set to zero damage, and a repeating check eliminates anyone below the configured minimum height.
 * In free-for-all mode, players get a countdown, are moved to one entrance with the red kit, and
 * the last player still playing wins. Otherwise, players wait at the waiting location while
 * SumoLifeCycleManager runs the duels, and only duel participants can be hit. Every elimination
 * feeds back into either the win check or the lifecycle's round check.
 */
package me.elmemex.surfEventsRemake.lite.games.sumo

import java.util.concurrent.CompletableFuture

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SerializedItem
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.surfPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.features.DamageFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.getDamagerPlayer
import me.elmemex.surfEventsRemake.lite.bukkit.features.isDeath
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.LastPlayerRemainingGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.PositionBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType

import org.bukkit.entity.Entity
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent

class SumoMinigame(gameId: MinigameId, factoryService: MinigameFactoryService): SurfEventsMinigame(gameId, factoryService),
    DamageFeature, LastPlayerRemainingGame, PositionBasedGame {
    override var allowDamage = true
    override val allowHunger = true
    override val allowItemDrops: Boolean = false
    override var allowBuilding: Boolean = false
    override val sidebarType = SidebarType.PlayersAlive
    /**
     * Assigned in init from isFFA, so only free-for-all games count down; this works because
     * isFFA's initializer runs before the init block.
     */
    override val hasCountdown: Boolean
    private val sumoLifeCycle = SumoLifeCycleManager(this)
    override var positionCheckTask: ScheduledTaskEntity? = null

    val entranceFfa = config.getSection("locations.entrance-ffa").toLocationEntity()
    val waitingLocation = config.getSection("locations.waiting").toLocationEntity()
    val entrance1 = config.getSection("locations.entrance1").toLocationEntity()
    val entrance2 = config.getSection("locations.entrance2").toLocationEntity()
    val duoDamageMsg = config.getString("messages.duo-damage")
    val roundWinnerMsg = config.getString("messages.round-winner")
    val nextRoundMsg = config.getString("messages.next-round")
    val noWinnersRound = config.getString("messages.no-winners-round")
    val isFFA = config.getBoolean("settings.free-for-all")
    val height = config.getInt("settings.minimum-height")
    val positionCheckDelay = config.getInt("settings.position-check-delay")
    val isDuo = config.getBoolean("settings.duo-mode")
    val roundTime = config.getInt("settings.round-time")
    val kit1 = Managers.itemManager.loadKitItems("games/${gameId.value}/red_kit.json")
    val kit2 = Managers.itemManager.loadKitItems("games/${gameId.value}/blue_kit.json")

    init {
        this.hasCountdown = isFFA
    }

    override fun canGameLoad(): Boolean {
        // Both duel entrances must share a world, or the game refuses to load.
        return entrance2.world == entrance1.world
    }

    /**
     * In free-for-all mode this returns true; in round mode the timer is held at zero and false is
     * returned.
     */
    override fun onTimerReachZero(): Boolean {
        if (isFFA) return true
        updateTimer(0)
        return false
    }

    override fun onMinigameLoad() {

    }

    override fun onMinigameStart() {
        if (isFFA) {
            startFightFree()
        } else {
            // In round mode, players stay at the waiting location until the lifecycle manager
            // sends them into a duel.
            players.playing().forEach {
                it.player.teleport(waitingLocation)
            }
            sumoLifeCycle.start()
        }
        // Height-based elimination runs in both modes.
        startPositionCheck()
    }

    override fun onMinigameFinish() {
    }

    override fun onMinigameUnload(): CompletableFuture<Unit> {
        return CompletableFuture.completedFuture(Unit)
    }

    override fun onEliminatePlayer(minigamePlayer: MinigamePlayer) {
        if (isFFA) {
            // Calling first() is only reached when exactly one player is still playing, so it
            // cannot hit an empty sequence.
            if (checkWinCondition()) {
                finishGame(
                    FinishMinigameIntent.SoloPlayer(players.playing().first().player),
                    gameId
                )
            }
        } else {
            // The player is removed from the lifecycle before checkRound, so the round check no
            // longer counts them.
            sumoLifeCycle.removePlayerFromLifeCycle(minigamePlayer.player.uuid)
            sumoLifeCycle.checkRound()
        }
    }

    override fun onPlayerJoin(minigamePlayer: MinigamePlayer) {

    }

    override fun onTakeDamage(minigamePlayer: MinigamePlayer, event: EntityDamageEvent) {
        // In round mode, anyone not in the current duel is immune; in free-for-all mode, everyone
        // can be hit.
        if (!(sumoLifeCycle.getPlayersInDuel().contains(minigamePlayer.player.uuid)) && !isFFA) {
            event.isCancelled = true
            return
        } else {
            val damager = event.getDamagerPlayer()
            if (damager != null) {
                // Hits on the damager's own duo partner are cancelled, and the damager is told
                // why.
                if (sumoLifeCycle.getPlayerDuo(damager.uniqueId) == event.entity.uniqueId) {
                    event.isCancelled = true
                    damager.surfPlayer().sendMessage(duoDamageMsg)
                    return
                }

                // A hit that would be lethal is cancelled and turned into a regular elimination
                // instead of a death.
                if (event.isDeath()) {
                    event.isCancelled = true
                    eliminatePlayer(event.entity.uniqueId, EliminationType.REGULAR, gameId)
                }
                // Player hits keep their knockback but deal no damage, so falling is the usual way
                // out; damage without a player damager passes through unchanged.
                event.damage = 0.0
            }
        }
    }

    override fun onMobTakeDamage(mob: Entity, damager: MinigamePlayer, event: EntityDamageByEntityEvent) {
        // Players can never hurt mobs in this game.
        event.isCancelled = true
    }

    override fun onStartBeforeCountdown() {
        // Only free-for-all mode uses this step; damage stays off until startFightFree turns it
        // back on when the game starts.
        if (!hasCountdown) return
        allowDamage = false
        players.playing().toList().forEach {
            movePlayerToArena(it, entranceFfa)
        }
    }

    fun startFightFree() {
        allowDamage = true
    }
    private fun movePlayerToArena(
        player: MinigamePlayer,
        location: LocationEntity,
    ) {
        player.player.teleport(location)
        player.player.restoreMaxHealth()
        player.player.food = 20
        // Everyone entering this way gets kit1; kit2 is not given here.
        giveKit(player.player, kit1)
    }

    // Periodically eliminates players that dropped below the minimum height
    private fun startPositionCheck() {
        // Checks every player still playing on each run; the configured delay is widened to Long
        // for the scheduler.
        positionCheckTask = Managers.schedulerManager.runRepeating(1, positionCheckDelay * 1L) {
            players.playing().forEach { minigamePlayer ->
                if (checkPositionCondition(minigamePlayer)) {
                    eliminatePlayer(minigamePlayer.player.uuid, EliminationType.REGULAR, gameId)
                }
            }
        }
        // The task is registered under the SumoPositionTask id; the !! cannot fail because the
        // field was assigned just above.
        tasks.triggerTask(
            SumoPositionTask,
            positionCheckTask!!
        )
    }

    override fun checkPositionCondition(minigamePlayer: MinigamePlayer): Boolean {
        // The comparison is strict: with a height of 50, y 49.9 is eliminated but y 50.0 is not.
        return minigamePlayer.player.location.y < height
    }


    private fun giveKit(player: PlayerEntity, kit: Set<SerializedItem>) {
        val itemManager = Managers.itemManager
        player.clearInventory()
        itemManager.giveItems(player, kit)
    }

    override fun checkWinCondition(): Boolean {
        // Exactly one remaining player wins; zero remaining players does not finish the game here.
        return players.playing().count() == 1
    }

}
