/*
 * Runs one spleef round in which players stand on a floor bounded by two corner locations and
 * remove its blocks. Blocks go by left-click in normal mode, by ordinary breaking in traditional
 * mode, or through destroyArea around a location, and each removal heals the player who caused it.
 * Config is read once at construction. onMinigameLoad registers SpleefEvents, onMinigameStart
 * fills blocksToBreak and spleefPlayers and starts the lifecycle manager, finish cancels it, and
 * unload clears the shared collections before map restoration. Elimination ends the game once one
 * or no players remain.
 */
package me.elmemex.surfEventsRemake.lite.games.spleef

import java.util.UUID
import java.util.concurrent.CompletableFuture

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.entities.getMinAndMaxLocs
import me.elmemex.surfEventsRemake.abstractions.enums.AbstractEnchantments
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.features.BuildingFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.DamageFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.InteractionFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.MapRestorationFeature
import me.elmemex.surfEventsRemake.lite.bukkit.features.generics.GenericMapRestorationFeature
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.block.Block
import org.bukkit.entity.Entity
import org.bukkit.entity.Player
import org.bukkit.event.block.BlockBreakEvent
import org.bukkit.event.block.BlockPlaceEvent
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent
import org.bukkit.event.player.PlayerInteractAtEntityEvent
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack

class SpleefMinigame(
    gameId: MinigameId,
    factoryService: MinigameFactoryService
) : SurfEventsMinigame(gameId, factoryService),
    BuildingFeature,
    InteractionFeature,
    DamageFeature,
    MapRestorationFeature by GenericMapRestorationFeature() {

    /**
     * Receives this game; started at the end of onMinigameStart and cancelled in onMinigameFinish.
     */
    private val spleefLifeCycleManager = SpleefLifeCycleManager(this)

    /**
     * Keyed by Bukkit UUID and filled at start only for playing players whose Bukkit player
     * resolves; entries are removed on elimination.
     */
    val spleefPlayers = mutableMapOf<UUID, SpleefPlayer>()

    override var allowDamage: Boolean = false
    override val allowItemDrops: Boolean = false
    override val allowHunger: Boolean = false
    override val sidebarType: SidebarType.PlayersAlive = SidebarType.PlayersAlive
    override val hasCountdown: Boolean = true

    /**
     * Read at construction, so these sections must exist before the game is created; canGameLoad
     * requires all three to share a world.
     */
    val entrance = config.getSection("locations.entrance").toLocationEntity()
    val corner1 = config.getSection("locations.corner1").toLocationEntity()
    val corner2 = config.getSection("locations.corner2").toLocationEntity()

    val teleportToEntrance = config.getBoolean("settings.teleport-to-entrance", true)
    val breakAllBlocks: Boolean = config.getBoolean("settings.break-all-blocks", false)
    /**
     * Seconds, converted to milliseconds in isPlayerInShootDelay: the default 0.05 gives 50 ms.
     */
    val shootDelay: Double = config.getDouble("settings.shoot-delay", 0.05)
    val positionCheckDelay: Int = config.getInt("settings.position-check-delay", 2)
    /**
     * Inclusive: with the default 0, a player at block Y 0 already counts as below.
     */
    val minimumHeight: Int = config.getInt("settings.minimum-height", 0)

    val decreaseHealth: Boolean = config.getBoolean("settings.decrease-health", true)
    val healthDecreaseInterval: Double = config.getDouble("settings.health-decrease-interval", 4.0)
    /**
     * Also used as the heal amount by both regenPlayer overloads.
     */
    val healthDecreaseAmount: Double = config.getDouble("settings.health-decrease-amount", 2.0)

    val giveBow: Boolean = config.getBoolean("settings.give-bow", true)
    /**
     * No default is given here; allowBuilding mirrors it, left-click destruction is off in this
     * mode and onBlockBreak heals instead.
     */
    val traditionalMode = config.getBoolean("settings.traditional-spleef")
    override var allowBuilding: Boolean = traditionalMode

    /**
     * Cleared on unload together with the other per-round collections.
     */
    val blocksBeingChecked = mutableSetOf<Location>()
    val blocksStepped = mutableMapOf<Location, Material>()
    /**
     * Whitelist used only while breakAllBlocks is false; if it stays empty, no non-air block is
     * removed.
     */
    val blocksToBreak = mutableSetOf<Material>()

    /**
     * Computed once; isPlayerOutsideArea reads it as min X, max X, min Z, max Z.
     */
    private val locs = getMinAndMaxLocs(corner1, corner2)

    override fun canGameLoad(): Boolean {
        // Entrance is compared only with corner1, which is enough because corner1 must also match
        // corner2.
        return corner1.world == corner2.world && entrance.world == corner1.world
    }

    override fun onMinigameLoad() {
        listeners.add(SpleefEvents(this))
    }

    override fun onStartBeforeCountdown() {
        if (teleportToEntrance) {
            players.playing().forEach {
                it.player.teleport(entrance)
            }
        }
    }

    /**
     * Clears one horizontal layer at the location's block Y, a square of side 2*radius+1: radius 1
     * at (10,64,20) covers x 9..11 and z 19..21, 9 blocks. The shooter is healed first, even when
     * a negative radius makes both ranges empty.
     */
    fun destroyArea(location: Location, radius: Int, shooterId: UUID) {
        val x = location.blockX
        val z = location.blockZ
        val y = location.blockY

        regenPlayer(shooterId)

        for (xLoc in (x - radius)..(x + radius)) {
            for (zLoc in (z - radius)..(z + radius)) {
                // The world is resolved from the entrance for every block, so the area is always
                // in the entrance's world.
                val block = Location(Bukkit.getWorld(entrance.world), xLoc.toDouble(), y.toDouble(), zLoc.toDouble()).block
                if (block.type == Material.AIR) {
                    continue
                }
                if (!breakAllBlocks) {
                    if (blocksToBreak.contains(block.type)) {
                        block.type = Material.AIR
                    }
                } else {
                    block.type = Material.AIR
                }
            }
        }
    }

    /**
     * Skips unknown IDs; it delegates to increaseHealth, whereas the MinigamePlayer overload
     * computes and caps the value itself.
     */
    fun regenPlayer(playerId: UUID) {
        val player = playerRepository.get(playerId) ?: return
        val bp = player.player
        Adapters.health.increaseHealth(bp, healthDecreaseAmount)
    }

    override fun onMinigameStart() {
        if (!breakAllBlocks) {
            // Names are uppercased before lookup, and any name that Material.valueOf rejects is
            // silently dropped.
            config.getStringList("settings.blocks").forEach {
                try {
                    blocksToBreak.add(Material.valueOf(it.uppercase()))
                } catch (_: Exception) {}
            }
        }

        players.playing().forEach {
            val bp = it.player.toBukkit()

            // Players whose Bukkit player does not resolve get no items and no SpleefPlayer entry,
            // so they never hit the shoot delay.
            if (bp != null) {
                giveItems(bp)
                spleefPlayers[bp.uniqueId] = SpleefPlayer()
            }
        }

        spleefLifeCycleManager.start()
    }

    override fun onTimerReachZero(): Boolean {
        return false
    }

    override fun onMinigameFinish() {
        spleefLifeCycleManager.cancelAll()
    }

    override fun onMinigameUnload(): CompletableFuture<Unit> {
        // Per-round state is cleared before restoration starts, and the restoration future is
        // returned to the caller.
        blocksBeingChecked.clear()
        blocksStepped.clear()
        blocksToBreak.clear()
        spleefPlayers.clear()

        return startRestoration(this, corner1.world)
    }

    override fun onEliminatePlayer(minigamePlayer: MinigamePlayer) {
        val bp = minigamePlayer.player
        spleefPlayers.remove(bp.uuid)
        // Checked after removal: no one left ends with no winners, and exactly one left ends with
        // that player as winner.
        if (players.playing().isEmpty()) {
            finishGame(FinishMinigameIntent.NoWinners, gameId)
        } else if (players.playing().size == 1) {
            finishGame(FinishMinigameIntent.SoloPlayer(players.playing().first().player), gameId)
        }
    }

    override fun onPlayerJoin(minigamePlayer: MinigamePlayer) {

    }

    override fun onRightClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent) {

    }

    override fun onLeftClick(minigamePlayer: MinigamePlayer, event: PlayerInteractEvent) {
        if (traditionalMode) return
        if (event.clickedBlock == null) return
        // The delay check runs before the state check and stamps the time whenever it passes, even
        // if the game is not RUNNING.
        if (!isPlayerInShootDelay(minigamePlayer.player.uuid) && state == MinigameState.RUNNING) {
            destroyBlocks(minigamePlayer, event.clickedBlock!!)
        }
    }

    override fun onRightClickEntity(minigamePlayer: MinigamePlayer, event: PlayerInteractAtEntityEvent) {

    }

    override fun onTakeDamage(minigamePlayer: MinigamePlayer, event: EntityDamageEvent) {
        // With decreaseHealth on, non-entity damage passes through and entity damage is cancelled;
        // with it off, every damage is cancelled.
        if (decreaseHealth && event !is EntityDamageByEntityEvent) return
        event.isCancelled = true
    }

    override fun onMobTakeDamage(mob: Entity, damager: MinigamePlayer, event: EntityDamageByEntityEvent) {

    }

    /**
     * Returns false for players without an entry, without stamping anything. With a delay of 50 ms
     * and a last shot at 1000, a click at 1040 gives 40, so true; a click at 1051 gives false and
     * stores 1051. The initial 0 lets the first click pass.
     */
    fun isPlayerInShootDelay(playerId: UUID): Boolean {
        val currentTime = System.currentTimeMillis()
        val player = spleefPlayers[playerId] ?: return false
        val lastShootTime = player.lastShootTime

        // Calculate time elapsed since the last shoot
        val timeSinceLastShoot = currentTime - lastShootTime

        // Check if the player can shoot again
        if (timeSinceLastShoot > (shootDelay * 1000).toLong()) {
            player.lastShootTime = currentTime
            return false
        }

        return true
    }

    fun regenPlayer(minigamePlayer: MinigamePlayer) {
        val bp = minigamePlayer.player
        val currentHealth = Adapters.health.getPlayerCurrentHealth(bp)
        val maxHealth = Adapters.health.getPlayerMaximumHealth(bp)

        // Capped at max: 18 + 2 with max 20 gives 20, and 19 + 2 = 21 is clamped to 20.
        val newHealth = if (currentHealth + healthDecreaseAmount <= maxHealth) currentHealth + healthDecreaseAmount else maxHealth

        Adapters.health.setPlayerHealth(bp, newHealth)
    }

    fun destroyBlocks(minigamePlayer: MinigamePlayer, clickedBlock: Block) {
        // Sets the block to air directly instead of breaking it, then heals the player.
        if (!breakAllBlocks && !blocksToBreak.contains(clickedBlock.type)) return
        clickedBlock.type = Material.AIR
        regenPlayer(minigamePlayer)
    }

    fun isPlayerOutsideArea(player: Player): Boolean {
        val playerLoc = player.location
        val minX = locs[0]
        val maxX = locs[1]
        val minZ = locs[2]
        val maxZ = locs[3]
        val x = playerLoc.blockX
        val z = playerLoc.blockZ

        // Block coordinates are checked inclusively on X and Z only; height is left to
        // isPlayerBelowMinimumHeight.
        return !(x in minX..maxX && z in minZ..maxZ)
    }

    fun isPlayerBelowMinimumHeight(player: Player): Boolean {
        return player.location.blockY <= minimumHeight
    }

    private fun giveItems(player: Player) {
        if (giveBow) {
            val bow = ItemStack(Material.BOW)

            // Infinity still needs one arrow in the inventory, which is why slot 1 gets a single
            // arrow.
            val enchantedBow = Adapters.enchantment.enchantItem(bow, AbstractEnchantments.INFINITY, 1)
            player.inventory.setItem(0, enchantedBow)
            player.inventory.setItem(1, ItemStack(Material.ARROW))
        }
    }

    override fun onPlaceBlock(minigamePlayer: MinigamePlayer, event: BlockPlaceEvent) {
        // Every placement is cancelled, in both modes.
        event.isCancelled = true
    }

    override fun onBlockBreak(minigamePlayer: MinigamePlayer, event: BlockBreakEvent) {
        // Heals only; the event is not cancelled, so the break itself proceeds.
        if (!traditionalMode) return
        if (!breakAllBlocks && !blocksToBreak.contains(event.block.type)) return
        regenPlayer(minigamePlayer)
    }

}
