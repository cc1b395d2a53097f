package me.elmemex.surfEventsRemake.lite.games.boatrace

import java.util.UUID
import java.util.concurrent.CompletableFuture

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.BoatTypeEnum
import me.elmemex.surfEventsRemake.abstractions.sealed.GameEntityType
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntities
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.features.VehicleFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.RaceGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics.GenericPositionTask
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics.GenericRaceGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.generics.GenericVehicleFeature
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

/**
 * Boat race: players sit in boats that they cannot leave, are held at their start until the
 * countdown ends, and the first to reach the final pressure plate wins.
 */
class BoatRaceMinigame(gameId: MinigameId, factoryService: MinigameFactoryService) :
    SurfEventsMinigame(gameId, factoryService),
    RaceGame, VehicleFeature by GenericVehicleFeature() {

    /**
     * Checkpoint storage and finish detection are delegated here; the RaceGame overrides below
     * only forward to it.
     */
    private val raceGameDelegate = GenericRaceGame(gameId)

    /**
     * Holds players at the start from onStartBeforeCountdown until onMinigameStart cancels it.
     */
    private val blockMovementTask = BoatRaceBlockMovementTask(this)
    private var raceCheckTask: ScheduledTaskEntity? = null

    /**
     * One boat is spawned at each of these "world,x,y,z,yaw,pitch" entries, in order.
     */
    val boatsLocations: List<LocationEntity> = config.getStringList("locations.boats-locations").toLocationEntities()
    /**
     * This is in ticks: the race check repeats every positionCheckDelay ticks.
     */
    val positionCheckDelay: Int = config.getInt("settings.position-check-delay", 5)

    override var allowDamage: Boolean = false
    override val allowHunger: Boolean = false
    override val allowItemDrops: Boolean = false
    override var allowBuilding: Boolean = false
    override val sidebarType: SidebarType.PlayersAlive = SidebarType.PlayersAlive
    override val hasCountdown: Boolean = true

    // Every player needs a boat location to start from.
    override fun canGameLoad(): Boolean = boatsLocations.isNotEmpty()

    override fun onMinigameLoad() {}

    override fun onStartBeforeCountdown() {
        // For example, 5 players and 3 locations use locations 0, 1, 2, 0, 1.
        players.playing().forEachIndexed { index, minigamePlayer ->
            // With more players than locations, the locations are used again from the first.
            val location = boatsLocations[index % boatsLocations.size]
            val playerId = minigamePlayer.player.uuid

            minigamePlayer.player.teleport(location)
            // The start is forced as the first checkpoint, so the movement lock has a target.
            updatePlayerCheckpoint(playerId, location, true)

            // Boats are always oak. The returned id is what ties this boat to the player.
            val boatId = Adapters.entity.spawnEntity(GameEntityType.Boat(BoatTypeEnum.OAK), location)
            // Mounted after the teleport, so the player sits in the boat spawned at the same spot.
            addPlayerToVehicle(playerId, boatId)
        }

        // Players and boats stay at the start until the countdown ends.
        blockMovementTask.start()
    }

    override fun onMinigameStart() {
        // The hold ends before the race check begins.
        blockMovementTask.cancel()
        startRaceCheckTask()
    }

    override fun onMinigameFinish() {
        // The boats go with the game.
        players.forEach {
            // Runs over all players, not only those still playing.
            removePlayerFromVehicle(it.player.uuid)
        }
    }

    override fun onMinigameUnload() = CompletableFuture.completedFuture<Unit>(Unit)

    /**
     * The eliminated player's boat and stored checkpoint are both dropped.
     */
    override fun onEliminatePlayer(minigamePlayer: MinigamePlayer) {
        removePlayerFromVehicle(minigamePlayer.player.uuid)
        removePlayerCheckpoint(minigamePlayer.player.uuid)
    }

    override fun onPlayerJoin(minigamePlayer: MinigamePlayer) {}

    private fun startRaceCheckTask() {
        // Starts after 1 tick and repeats every positionCheckDelay ticks.
        raceCheckTask = Managers.schedulerManager.runRepeating(1L, positionCheckDelay.toLong()) {
            for (minigamePlayer in players.playing()) {
                if (checkFinishCondition(minigamePlayer.player.uuid)) {
                    finishGame(FinishMinigameIntent.SoloPlayer(minigamePlayer.player), gameId)
                    // Stops the pass after the first finisher, so later players in the same tick
                    // cannot also win.
                    break
                }
                // The delegate decides whether the current location becomes the new checkpoint.
                updatePlayerCheckpoint(minigamePlayer.player.uuid, minigamePlayer.player.location)
            }
        }

        // Registered under the shared position task id, so the task tracker cancels it with the
        // game's other tasks.
        tasks.triggerTask(GenericPositionTask, raceCheckTask!!)
    }

    /**
     * Forwarded to GenericRaceGame, which holds the checkpoints.
     */
    override fun getPlayerCheckpoint(playerId: UUID): LocationEntity {
        return raceGameDelegate.getPlayerCheckpoint(playerId)
    }

    /**
     * With ignoreCondition true, the location is stored whatever rule the delegate applies.
     */
    override fun updatePlayerCheckpoint(playerId: UUID, location: LocationEntity, ignoreCondition: Boolean) {
        raceGameDelegate.updatePlayerCheckpoint(playerId, location, ignoreCondition)
    }

    override fun checkFinishCondition(playerId: UUID): Boolean {
        return raceGameDelegate.checkFinishCondition(playerId)
    }

    override fun removePlayerCheckpoint(playerId: UUID) {
        raceGameDelegate.removePlayerCheckpoint(playerId)
    }
}
