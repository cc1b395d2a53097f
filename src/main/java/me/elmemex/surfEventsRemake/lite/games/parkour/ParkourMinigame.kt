/*
 * Runs a parkour race. On start, each playing player is teleported to the configured entrance,
 * stored as that player's first checkpoint and optionally given a checkpoint item. A repeating
 * task then polls every playing player's position. Players who drop below the height limit, or who
 * touch liquid when that setting is on, are eliminated or sent back to their checkpoint. The same
 * task can finish the game through the race delegate's finish condition and can record current
 * locations as checkpoints. Right-clicking a sign that matches the configured lines finishes the
 * game for that player, and right-clicking with the checkpoint item returns the player to their
 * checkpoint. Entity damage and hunger changes are cancelled, and lethal damage becomes a restart
 * or an elimination.
 */
package me.elmemex.surfEventsRemake.lite.games.parkour

import java.util.UUID
import java.util.concurrent.CompletableFuture

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.features.DamageFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.HungerFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.InteractionFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.isDeath
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.PositionBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.RaceGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics.GenericRaceGame
import me.elmemex.surfEventsRemake.lite.bukkit.utils.ItemBuilder
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing
import me.elmemex.surfEventsRemake.lite.bukkit.utils.setItem

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer

import org.bukkit.Material
import org.bukkit.Tag
import org.bukkit.block.Sign
import org.bukkit.block.sign.Side
import org.bukkit.entity.Entity
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.entity.FoodLevelChangeEvent
import org.bukkit.event.player.PlayerInteractAtEntityEvent
import org.bukkit.event.player.PlayerInteractEvent

class ParkourMinigame(gameId: MinigameId, factoryService: MinigameFactoryService) :
    SurfEventsMinigame(gameId, factoryService),
    RaceGame, PositionBasedGame, InteractionFeature, DamageFeature, HungerFeature {

    /**
     * Every checkpoint and finish-condition method at the bottom of the class forwards to this
     * delegate, so the per-player checkpoint state is held there rather than here.
     */
    private val raceGameDelegate = GenericRaceGame(gameId)

    /**
     * Stays null until startPositionCheckTask assigns it during onMinigameStart.
     */
    override var positionCheckTask: ScheduledTaskEntity? = null

    /**
     * Each setting is read once, when the minigame is constructed, so config edits do not reach an
     * instance that already exists.
     */
    private val teleportToCheckPointMsg = config.getString("messages.teleport-checkpoint")
    private val useCheckpoints = config.getBoolean("settings.use-checkpoints")
    private val restartInsteadOfEliminate = config.getBoolean("settings.restart-instead-of-eliminate")
    private val eliminateWater = config.getBoolean("settings.eliminate-water")
    private val finishOnPressurePlate = config.getBoolean("settings.finish-on-pressure-plate")
    private val fallDamage = config.getBoolean("settings.fall-damage")
    /**
     * A player whose y is strictly below this value meets the position condition.
     */
    private val height = config.getInt("settings.height")
    /**
     * Used as the repeat interval of the position task; the task's first run uses a fixed delay of
     * 1.
     */
    private val positionCheckDelay = config.getInt("settings.position-check-delay")
    /**
     * Uppercased so it can be compared with Material enum names in onRightClick and passed to
     * Material.valueOf; a value of "compass" becomes "COMPASS".
     */
    private val checkpointItemType = config.getString("settings.checkpoint-item", "COMPASS").uppercase()
    private val checkpointItemName = config.getString("settings.checkpoint-item-name")
    /**
     * onRightClick reads indexes 0 through 3, so this list needs at least four entries.
     */
    private val signLines = config.getStringList("settings.sign-lines")
    private val giveDefaultItems = config.getBoolean("settings.give-default-items", true)

    private val entranceLocation = config.getSection("locations.entrance").toLocationEntity()

    /**
     * Damage stays allowed only when fall damage is enabled; onTakeDamage still cancels
     * entity-caused hits and lethal blows.
     */
    override var allowDamage = fallDamage
    override var allowBuilding = false
    override val allowItemDrops = false
    override val allowHunger = false
    override val sidebarType = SidebarType.PlayersAlive
    override val hasCountdown = false

    override fun canGameLoad() = true

    override fun onMinigameLoad() {}

    /**
     * Each player is teleported and given a checkpoint before the repeating task starts, so the
     * task's first run finds every player already at the entrance.
     */
    override fun onMinigameStart() {
        players.playing().forEach {
            it.player.teleport(entranceLocation)

            // Passing true for ignoreCondition makes the entrance the starting checkpoint whatever
            // the delegate's usual acceptance rule is.
            updatePlayerCheckpoint(it.player.uuid, entranceLocation, true)

            if (giveDefaultItems) {
                giveDefaultItems(it.player)
            }

            if (fallDamage) {
                // With fall damage on, the food level is fixed at 10; onFoodLevelChange cancels
                // every later change.
                setHalfFoodLevel(it.player)
            }
        }

        startPositionCheckTask()
    }

    override fun onMinigameFinish() {}

    override fun onMinigameUnload() = CompletableFuture.completedFuture<Unit>(Unit)

    override fun onEliminatePlayer(minigamePlayer: MinigamePlayer) {
        // Clearing the checkpoint here keeps an eliminated player from holding on to a saved
        // location.
        removePlayerCheckpoint(minigamePlayer.player.uuid)
    }

    override fun onPlayerJoin(minigamePlayer: MinigamePlayer) {}

    /**
     * Returns true when the player has to be reset. With a height of 50, a y of 49.9 gives true
     * and a y of 50 does not; liquid counts only when eliminateWater is set.
     */
    override fun checkPositionCondition(minigamePlayer: MinigamePlayer): Boolean {
        if (minigamePlayer.player.location.y < height) return true

        if (eliminateWater && minigamePlayer.player.location.isLiquid()) {
            return true
        }

        return false
    }

    override fun onLeftClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent) {}

    override fun onRightClickEntity(minigamePlayer: MinigamePlayer, event: PlayerInteractAtEntityEvent) {}

    /**
     * One click can pass through both branches: the sign check first, then the checkpoint item
     * check.
     */
    override fun onRightClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent) {
        val item = event.player.inventory.itemInMainHand
        val playerEntity = minigamePlayer.player

        // A mismatching line only skips finishing; the checkpoint item check below still runs
        if (event.clickedBlock?.type?.let { Tag.SIGNS.isTagged(it) } == true) run signCheck@{
            // This cast relies on the Tag.SIGNS check above.
            val sign = event.clickedBlock!!.state as Sign
            val front = sign.getSide(Side.FRONT).lines()
            val back = sign.getSide(Side.BACK).lines()

            val plain = PlainTextComponentSerializer.plainText()

            // Each sign line is compared case-insensitively with the configured line at the same
            // index, so sign-lines needs at least four entries. Either side of the sign may match.
            val matches = listOf(front, back).any { side ->
                side.size == 4 && (0 until 4).all { i ->
                    val realLine = plain.serialize(side[i])
                    val expectedLine = signLines[i]

                    // When a line does not match, both strings are written to the testing log to
                    // help tune sign-lines.
                    realLine.equals(expectedLine, true).also {
                        if (!it) {
                            Services.loggerService.testing("Real line: $realLine")
                            Services.loggerService.testing("Expected line: $expectedLine")
                        }
                    }
                }
            }
            // This return leaves only the run block, so the item check below still runs.
            if (!matches) return@signCheck

            // The player who clicked the sign finishes as the sole winner.
            finishGame(FinishMinigameIntent.SoloPlayer(playerEntity), gameId)
        }

        // The held item's enum name is compared with the uppercased configured name, so a
        // configured "compass" matches Material.COMPASS.
        if (item.type.name != checkpointItemType) return

        teleportToCheckPoint(minigamePlayer)
    }

    override fun onTakeDamage(minigamePlayer: MinigamePlayer, event: EntityDamageEvent) {
        // Damage caused by other entities is always cancelled; any other damage is only
        // intercepted when it would kill.
        if (event is EntityDamageByEntityEvent) {
            event.isCancelled = true
            return
        }

        if (!event.isDeath()) return

        // Cancelling the lethal hit and restoring health keeps the player alive before the restart
        // or the elimination.
        event.isCancelled = true

        minigamePlayer.player.restoreMaxHealth()

        if (restartInsteadOfEliminate) {
            teleportToCheckPoint(minigamePlayer)
        } else {
            eliminatePlayer(minigamePlayer.player.uuid, EliminationType.REGULAR, gameId)
        }
    }

    override fun onMobTakeDamage(mob: Entity, damager: MinigamePlayer, event: EntityDamageByEntityEvent) {
        // Players cannot hurt mobs during parkour.
        event.isCancelled = true
    }

    private fun teleportToCheckPoint(minigamePlayer: MinigamePlayer) {
        // Teleports to the location held by the race delegate, then sends the configured message.
        minigamePlayer.player.teleport(getPlayerCheckpoint(minigamePlayer.player.uuid))
        minigamePlayer.player.sendMessage(teleportToCheckPointMsg)
    }

    private fun giveDefaultItems(player: PlayerEntity) {
        // An unparseable material name is logged, and a compass is given in its place.
        val type = runCatching { Material.valueOf(checkpointItemType) }

        if (type.exceptionOrNull() != null) {
            Services.loggerService.error("Unable to parse $checkpointItemType to material.")
        }

        // The checkpoint item goes into slot 0.
        player.setItem(
            ItemBuilder(type.getOrDefault(Material.COMPASS))
                .name(checkpointItemName)
                .build(),
            0
        )
    }

    private fun startPositionCheckTask() {
        // Each run handles the players in order. An eliminated player skips the remaining steps
        // through continue. A player sent back to a checkpoint still goes through the finish and
        // checkpoint steps.
        positionCheckTask = Managers.schedulerManager.runRepeating(1L, positionCheckDelay.toLong()) {
            for (minigamePlayer in players.playing()) {
                val positionCondition = checkPositionCondition(minigamePlayer)

                if (positionCondition) {
                    if (!restartInsteadOfEliminate) {
                        eliminatePlayer(minigamePlayer.player.uuid, EliminationType.REGULAR, gameId)
                        continue
                    }
                    teleportToCheckPoint(minigamePlayer)
                }
                if (finishOnPressurePlate) {
                    if (checkFinishCondition(minigamePlayer.player.uuid)) {
                        finishGame(
                            FinishMinigameIntent.SoloPlayer(minigamePlayer.player),
                            gameId
                        )
                        // Once a player finishes the game, the rest of this run stops, so no
                        // further players are checked.
                        break
                    }
                }
                if (useCheckpoints) {
                    // Calls the two-argument form, leaving the delegate to decide whether the
                    // current location becomes the new checkpoint.
                    updatePlayerCheckpoint(minigamePlayer.player.uuid, minigamePlayer.player.location)
                }
            }
        }

        // Registers the task under PARKOURPOSITION; the non-null assertion relies on the
        // assignment just above.
        tasks.triggerTask(PARKOURPOSITION, positionCheckTask!!)
    }

    private fun setHalfFoodLevel(player: PlayerEntity) {
        // 10 is half of the 20-point maximum food bar.
        player.food = 10
    }

    override fun onFoodLevelChange(minigamePlayer: MinigamePlayer, event: FoodLevelChangeEvent) {
        // Every food change is cancelled, so the level set at start never changes.
        event.isCancelled = true
    }

    /**
     * These four overrides only forward to raceGameDelegate with unchanged arguments.
     */
    override fun getPlayerCheckpoint(playerId: UUID): LocationEntity {
        return raceGameDelegate.getPlayerCheckpoint(playerId)
    }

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
