package me.elmemex.surfEventsRemake.lite.games.blockparty

import java.util.concurrent.CompletableFuture

import me.elmemex.surfEventsRemake.abstractions.adapters.ActionbarAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.AudioAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.entities.getMinAndMaxLocs
import me.elmemex.surfEventsRemake.abstractions.enums.EliminationType
import me.elmemex.surfEventsRemake.abstractions.managers.SchematicManager
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.newLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Integrations
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.LastPlayerRemainingGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.PositionBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics.GenericLastPlayerRemainingGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics.GenericPositionBasedGame
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics.GenericPositionTask
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.block.Block

/**
 * Block party: every round a block is shown, the rest of the floor vanishes, and players who fall
 * through it are eliminated; the last player standing wins. The rounds are run by
 * BlockPartyRoundManager.
 */
class BlockPartyMinigame(gameId: MinigameId, factoryService: MinigameFactoryService) :
    SurfEventsMinigame(gameId, factoryService),
    LastPlayerRemainingGame, PositionBasedGame {

    override var allowDamage: Boolean = false
    override val allowHunger: Boolean = false
    override val allowItemDrops: Boolean = false
    override var allowBuilding: Boolean = false
    override val sidebarType: SidebarType.PlayersAlive = SidebarType.PlayersAlive
    override val hasCountdown: Boolean = true

    /**
     * The floor is every block in the box between the two corners.
     */
    val corner1 = config.getSection("locations.corner1").toLocationEntity()
    val corner2 = config.getSection("locations.corner2").toLocationEntity()

    // Times are in seconds; the round manager turns them into ticks.
    val startingTime: Double = config.getDouble("settings.starting-time", 5.0)
    val intervalTime: Double = config.getDouble("settings.interval-time", 3.0)
    val minimumTime: Double = config.getDouble("settings.minimum-time", 1.0)
    val useSchematics: Boolean = config.getBoolean("settings.use-schematics", false)
    /**
     * Unlike the times above, this is in ticks: the position check repeats every
     * positionCheckDelay ticks.
     */
    val positionCheckDelay: Int = config.getInt("settings.position-check-delay", 5)
    /**
     * Material names, matched case-insensitively by spreadBlocks.
     */
    private val blocks = config.getStringList("settings.blocks")

    /**
     * Null without WorldEdit, which the round manager takes as "no schematic".
     */
    val schematicManager: SchematicManager? = Integrations.schematicManager
    /**
     * Null when there is no schematic manager; otherwise these are the names under this game's
     * schematics folder.
     */
    val schematics: Set<String>? = schematicManager?.getSchematicsNames("games/${gameId.value}/schematics")

    val actionbarManager: ActionbarAdapter = Managers.actionbarAdapter
    val audioManager: AudioAdapter = Managers.audioAdapter

    /**
     * Armed by the round manager when a round starts. While it is on, players who all fall in the
     * same check are not all eliminated: the highest of them wins, as in spleef.
     */
    var antiTieActive = false

    /**
     * Declared after the settings, so they are already set if the round manager reads them while
     * it is built.
     */
    private val roundManager = BlockPartyRoundManager(this)

    /**
     * The win check and the corner box check are delegated here; the overrides below only forward
     * to them.
     */
    private val lastPlayerRemainingDelegate = GenericLastPlayerRemainingGame(playerRepository)
    /**
     * Must stay below corner1, corner2 and positionCheckDelay. Kotlin initializes properties in
     * order, so above them the delegate would get null corners and a delay of 0.
     */
    private val positionBasedDelegate =
        GenericPositionBasedGame(corner1, corner2, positionCheckDelay, playerRepository, tasks, gameId)

    override var positionCheckTask: ScheduledTaskEntity? = null

    /**
     * Indices 0..5 are minX, maxX, minZ, maxZ, minY, maxY.
     */
    private val locs = getMinAndMaxLocs(corner1, corner2)

    override fun canGameLoad(): Boolean {
        // The floor is read and changed in a single world.
        return corner1.world == corner2.world
    }

    override fun onMinigameLoad() {}

    override fun onStartBeforeCountdown() {
        // The floor must be there before anyone stands on it; with schematics it is left as built.
        if (!useSchematics) spreadBlocks()

        // Everyone starts in the middle of the floor, one block above its top layer.
        val center = newLocationEntity(
            corner1.world,
            (locs[0] + locs[1]) / 2 + 0.5,
            locs[5] + 1.0,
            (locs[2] + locs[3]) / 2 + 0.5,
            0f,
            0f
        )
        // With integral bounds the halving rounds down. For example, x from 10 to 21 gives (31 /
        // 2) + 0.5 = 15.5, the middle of block 15. A top layer at y 64 puts players at y 65.
        players.playing().forEach {
            it.player.teleport(center)
        }
    }

    override fun onMinigameStart() {
        startPositionCheckTask()
        // The position check starts before the first round, so falls are caught from the start.
        roundManager.start()
    }

    override fun onTimerReachZero(): Boolean {
        // Only the last player standing ends the game, so the timer never finishes it.
        return false
    }

    override fun onMinigameFinish() {}

    /**
     * There is nothing to undo on unload, so the future is already complete.
     */
    override fun onMinigameUnload() = CompletableFuture.completedFuture<Unit>(Unit)

    override fun onEliminatePlayer(minigamePlayer: MinigamePlayer) {}

    override fun onPlayerJoin(minigamePlayer: MinigamePlayer) {}

    /**
     * Fills the whole floor with blocks picked at random from settings.blocks. Unknown material
     * names are skipped; with none valid the floor is left as it is.
     */
    fun spreadBlocks() {
        // Material.valueOf throws on unknown names; runCatching turns those into nulls, which
        // mapNotNull drops.
        val palette = blocks.mapNotNull { runCatching { Material.valueOf(it.uppercase()) }.getOrNull() }
        if (palette.isEmpty()) return

        // Each block draws on its own, so a palette of two materials gives a mixed floor, not a
        // single colour.
        floorBlocks().forEach { it.type = palette.random() }
    }

    /**
     * Picks the block of the round among those on the floor, so a pasted schematic works as well as
     * a spread floor. An empty floor gives an empty name, which the round manager turns into
     * COBBLESTONE.
     */
    fun getRandomBlock(): String {
        // AIR is left out so that a hole from an earlier round is never picked. distinct gives
        // every type the same chance, however many blocks it covers.
        return floorBlocks()
            .map { it.type }
            .filter { it != Material.AIR }
            .distinct()
            .randomOrNull()?.name ?: ""
    }

    /**
     * Every floor block of another type than the round's block turns to air.
     */
    fun removeOtherBlocks(block: String) {
        // Blocks are compared by Material name, the form getRandomBlock returns. A name matching
        // no floor block clears the whole floor.
        floorBlocks()
            .filter { it.type.name != block }
            .forEach { it.type = Material.AIR }
    }

    private fun floorBlocks(): List<Block> {
        // Looked up by corner1's world name alone; canGameLoad requires both corners in that
        // world.
        val world = Bukkit.getWorld(corner1.world)
        val floor = mutableListOf<Block>()

        // Both ends of each range are included. For example, x 0..10, y 64..64 and z 0..10 give 11
        // × 1 × 11 = 121 blocks.
        for (x in locs[0]..locs[1]) {
            for (y in locs[4]..locs[5]) {
                for (z in locs[2]..locs[3]) {
                    floor.add(Location(world, x.toDouble(), y.toDouble(), z.toDouble()).block)
                }
            }
        }
        return floor
    }

    private fun startPositionCheckTask() {
        // Starts after 1 tick and repeats every positionCheckDelay ticks.
        positionCheckTask = Managers.schedulerManager.runRepeating(1L, positionCheckDelay.toLong()) {
            // Read again on each pass, so players eliminated in an earlier pass are not checked
            // again.
            val activePlayers = players.playing()
            val fallenPlayers = activePlayers.filter { checkPositionCondition(it) }

            if (fallenPlayers.isEmpty()) return@runRepeating

            // When everyone still playing fell in the same check of a round, the highest of them
            // wins instead of all being eliminated.
            if (antiTieActive && fallenPlayers.size >= activePlayers.size) {
                // maxBy cannot throw here, because fallenPlayers is not empty.
                val winner = fallenPlayers.maxBy { it.player.location.y }
                finishGame(FinishMinigameIntent.SoloPlayer(winner.player), gameId)
                return@runRepeating
            }

            for (minigamePlayer in fallenPlayers) {
                // Several players can be eliminated in the same pass.
                eliminatePlayer(minigamePlayer.player.uuid, EliminationType.REGULAR, gameId)
            }
        }

        // Registered under the shared position task id, so the task tracker cancels it with the
        // other minigame tasks.
        tasks.triggerTask(GenericPositionTask, positionCheckTask!!)
    }

    /**
     * Forwarded, so the win rule lives only in GenericLastPlayerRemainingGame.
     */
    override fun checkWinCondition(): Boolean {
        return lastPlayerRemainingDelegate.checkWinCondition()
    }

    override fun checkPositionCondition(minigamePlayer: MinigamePlayer): Boolean {
        return positionBasedDelegate.checkPositionCondition(minigamePlayer)
    }
}
