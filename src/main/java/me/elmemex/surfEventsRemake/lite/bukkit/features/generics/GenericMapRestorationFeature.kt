/*
 * Clears an event arena and rebuilds it from a saved snapshot. A restore runs as a chain of
 * repeating scheduler tasks. First, liquids recorded during play are flood-filled away. Next,
 * every block between the two configured corners is set to air, one layer at a time. Then map.json
 * is read and its block data placed back in batches, and finally loose items, orbs, arrows and
 * thrown potions are cleared. Each step completes its future only after the next step's future
 * completes, so startRestoration's future resolves when the chain ends, or early if a corner's
 * world is missing or the snapshot can't be read.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.generics

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CompletableFuture
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.LocationSnapshot
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.entities.getMinAndMaxLocs
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkitLocation
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.features.MapRestorationFeature
import me.elmemex.surfEventsRemake.lite.bukkit.utils.ItemCleaner
import me.elmemex.surfEventsRemake.lite.bukkit.utils.JsonParser
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Material
import org.bukkit.World
import org.bukkit.block.data.BlockData
import org.bukkit.command.CommandSender

class GenericMapRestorationFeature: MapRestorationFeature {

    private val schedulerManager: SchedulerManager = Managers.schedulerManager
    private val loggerService: LoggerService = Services.loggerService
    private val parser: JsonParser = Adapters.jsonParser
    /**
     * Set by startRestoration; every restore step reads game or world, so calling
     * removeBlocksInArea first throws UninitializedPropertyAccessException.
     */
    lateinit var game: SurfEventsMinigame
    lateinit var world: World
    /**
     * Each handle is kept so its repeating task can cancel itself from inside its own body.
     */
    private var liquidsTask: ScheduledTaskEntity? = null
    private var blocksTask: ScheduledTaskEntity? = null
    private var restoringTask: ScheduledTaskEntity? = null
    /**
     * getBlocksPlaced returns this live set, not a copy, so callers see later additions.
     */
    val blocksList = mutableSetOf<Location>()
    /**
     * removeLiquidsPlaced walks this set with one iterator across several scheduler runs, so
     * adding to it during that step makes the next iterator.next() throw
     * ConcurrentModificationException.
     */
    val liquids = mutableSetOf<Location>()

    companion object
    {
        // mapRegionAsync looks up its own task here to cancel it at the end; a second scan for the
        // same game id replaces the entry.
        val tasks = mutableMapOf<MinigameId, ScheduledTaskEntity>()
        // Shared by all instances. An id is added in startRestoration and removed when the
        // snapshot has been placed, when it can't be read, or when the corners' worlds are
        // unusable.
        private val restoring = mutableSetOf<MinigameId>()

        fun isRestoring(gameId: MinigameId): Boolean = restoring.contains(gameId)

        fun mapRegionAsync(
            gameId: MinigameId,
            corner1: LocationEntity,
            corner2: LocationEntity,
            onComplete: (List<LocationBlockData>) -> Unit
        )
        {
            // Index layout used throughout: 0 minX, 1 maxX, 2 minZ, 3 maxZ, 4 minY, 5 maxY.
            val locs = getMinAndMaxLocs(corner1, corner2)
            val blocksList = mutableListOf<LocationBlockData>()
            val world = corner1.world
            // The scan starts at the top corner and moves down x, then z, then y. For x 0..1, z
            // 0..1, y 5..5 it visits (1,5,1), (0,5,1), (1,5,0), (0,5,0), then y drops to 4 and the
            // scan stops.
            var currentX = locs[1]
            var currentY = locs[5]
            var currentZ = locs[3]
            val minX = locs[0]
            val minY = locs[4]
            val minZ = locs[2]

            // Caps the blocks read per tick: a 100x50x100 region of 500,000 blocks takes 50 ticks.
            val batchSize = 10000
            val task = Managers.schedulerManager.runRepeating(0, 1)
            {
                for (i in 0..<batchSize) {
                    if (currentX < minX) {
                        currentX = locs[1]
                        currentZ--
                    }
                    if (currentZ < minZ) {
                        currentZ = locs[3]
                        currentY--
                    }

                    if (currentY < minY) break

                    val loc = Location(Bukkit.getWorld(world), currentX.toDouble(), currentY.toDouble(), currentZ.toDouble())
                    val locSnapshot = LocationSnapshot(
                        world,
                        currentX.toDouble(),
                        currentY.toDouble(),
                        currentZ.toDouble(),
                        0f,
                        0f
                    )
                    val block = loc.block

                    // Only Material.AIR is skipped; CAVE_AIR and VOID_AIR are other materials, so
                    // they are saved.
                    if (block.type != Material.AIR)
                        blocksList.add(LocationBlockData(
                            locSnapshot,
                            block.blockData.asString
                        ))

                    currentX--

                }

                // Reached on the run that passes minY, which can be the same run that read the
                // last block; the task is cancelled before onComplete gets the collected list.
                if (currentY < minY)
                {
                    tasks[gameId]?.cancel()
                    onComplete(blocksList)
                }
            }

            tasks += gameId to task
        }

        // Each block becomes a key "world,x,y,z" with double coordinates, such as
        // "world,10.0,64.0,-3.0", mapped to its block-data string. restoreBlocksBroken splits this
        // key on commas.
        fun saveMapToFile(
            blocksList: List<LocationBlockData>,
            gameName: String,
            user: CommandSender
        ) {
            val file = File("${SurfEvents.instance.dataFolder}/games/${gameName}/map.json")

            // The file and its folders are created on the calling thread; only building and
            // writing the JSON happen inside runAsync.
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }

            Managers.schedulerManager.runAsync {

                // associate keeps the last value when two entries share a key.
                val contentParsed = blocksList.associate {
                    "${it.location.world},${it.location.x},${it.location.y},${it.location.z}" to it.blockDataString
                }
                Adapters.jsonParser.parseToJsonFromContent(contentParsed).apply { file.writeText(this) }

                // The confirmation is sent through runNextTick after the write has finished.
                Managers.schedulerManager.runNextTick {
                    user.sendMessage("Map successfully saved!")
                }
            }
        }
    }

    /**
     * The game id is marked before anything else, so isRestoring is true for the whole chain. game
     * and world are set before the first step because every later step reads them.
     */
    override fun startRestoration(game: SurfEventsMinigame, worldName: String): CompletableFuture<Unit> {
        restoring.add(game.gameId)
        this.game = game
        this.world = checkNotNull(Bukkit.getWorld(worldName)) { "Invalid world" }
        loggerService.info("Starting map restoration: Removing blocks")
        return removeLiquidsPlaced()
    }

    override fun saveBlockLocation(location: Location) {
        blocksList.add(location)
        loggerService.testing("New block position added: $location")
    }

    override fun saveLiquidLocation(location: Location) {
        liquids.add(location)
    }

    override fun getBlocksPlaced(): Set<Location> {
        return blocksList
    }

    /**
     * With no recorded liquids, this goes straight to clearing the area.
     */
    private fun removeLiquidsPlaced(): CompletableFuture<Unit> {
        if (liquids.isEmpty()) {
            return removeBlocksInArea(MainConfigSettings.MAP_RESTORATION_RATE)
        }

        val future = CompletableFuture<Unit>()
        val iterator = liquids.iterator()
        // The arena bounds are read once, and every fill stops at them.
        val locs = getMinAndMaxLocs(game.config.getSection("locations.corner1").toLocationEntity(), game.config.getSection("locations.corner2").toLocationEntity())
        // Handles one liquid source per run, every 5 ticks, so three sources take about 15 ticks
        // before area clearing starts. The non-empty check above keeps the first next() from
        // failing.
        liquidsTask = schedulerManager.runRepeating(5L, 5L) {
            val loc = iterator.next()
            removeLiquidRecursively(loc, locs)
            if (!iterator.hasNext()) {
                liquidsTask?.cancel()
                // This future completes only after the whole rest of the chain has finished.
                removeBlocksInArea(MainConfigSettings.MAP_RESTORATION_RATE).thenRun {
                    future.complete(Unit)
                }
            }
        }
        return future
    }

    private fun cleanupArenaEntities() {
        val corner1 = game.config.getSection("locations.corner1").toLocationEntity().toBukkitLocation()
        val corner2 = game.config.getSection("locations.corner2").toLocationEntity().toBukkitLocation()
        val itemCleaner = ItemCleaner()

        val entityClasses = listOf(
            org.bukkit.entity.Item::class,
            org.bukkit.entity.ExperienceOrb::class,
            org.bukkit.entity.Arrow::class,
            org.bukkit.entity.ThrownPotion::class
        )

        itemCleaner.clearArea(corner1, corner2, entityClasses)
    }

    /**
     * Reads games/<gameId.value>/map.json, the layout saveMapToFile writes. The supplier parses it
     * into a Location to BlockData map, and the consumer places the blocks.
     */
    private fun restoreBlocksBroken(batchSize: Int): CompletableFuture<Unit> {
        val future = CompletableFuture<Unit>()
        val file = File("${SurfEvents.instance.dataFolder}/games/${game.gameId.value}/map.json")

        schedulerManager.runAsyncThenSync({ // supplier
            // A missing file comes back as null, as malformed JSON does.
            val map: Map<String, String>? = if (!file.isFile) {
                parser.logger.error("Error trying to read ${file.name}: no such file")
                null
            } else FileInputStream(file).reader().use { reader ->
                try {
                    val listType = object : TypeToken<Map<String, String>>() {}.type
                    Gson().fromJson(reader, listType)
                } catch (e: JsonSyntaxException) {
                    parser.logger.error("Error trying to read ${file.name}: ${e.message}")
                    e.printStackTrace()
                    null
                } catch (e: JsonIOException) {
                    parser.logger.error("Error trying to read ${file.name}: ${e.message}")
                    e.printStackTrace()
                    null
                }
            }

            // A key such as "world,10.0,64.0,-3.0" splits into the world name and three
            // coordinates. Bukkit.createBlockData turns the value back into BlockData.
            map?.map { e -> e.key.split(",") to Bukkit.createBlockData(e.value) }
                ?.map { e ->
                    Location(
                        Bukkit.getWorld(e.first[0]),
                        e.first[1].toDouble(),
                        e.first[2].toDouble(),
                        e.first[3].toDouble()
                    ) to e.second
                }?.associate { it }

        },{ result -> // consumer
            // If the file could not be read, the result is null: nothing is rebuilt and the
            // restore ends, so the game can be started again.
            if (result == null) {
                restoring.remove(game.gameId)
                future.complete(Unit)
            }
            result?.also { locDataMap: Map<Location, BlockData> ->
                val iterator = locDataMap.entries.reversed().iterator()
                restoringTask = schedulerManager.runRepeating(1L, 1L) {
                    for (i in 0 until batchSize) {
                        if (iterator.hasNext()) {
                            val entry = iterator.next()
                            // Blocks are set in the world field, so the key's world name only
                            // matters for building the Location. Passing false skips physics
                            // updates, so neighbors don't react to half-rebuilt surroundings.
                            world.getBlockAt(entry.key).setBlockData(entry.value, false)
                        } else {
                            // An empty map reaches this branch on the first run. Entity cleanup
                            // runs here because rebuilding can leave drops behind.
                            restoringTask?.cancel()
                            restoring.remove(game.gameId)
                            cleanupArenaEntities()
                            future.complete(Unit)
                            break
                        }
                    }
                }
            }
        })

        return future
    }

    /**
     * Walks the same top-down order as mapRegionAsync and turns every non-air block to air. The
     * default is unused by the chain, which passes MAP_RESTORATION_RATE.
     */
    fun removeBlocksInArea(blocksPerTick: Int = 50000): CompletableFuture<Unit> {
        val future = CompletableFuture<Unit>()
        val corner1 = game.config.getSection("locations.corner1").toLocationEntity()
        val corner2 = game.config.getSection("locations.corner2").toLocationEntity()

        val world1 = Bukkit.getWorld(corner1.world)
        // If either corner's world is missing or the corners are in different worlds, this
        // completes at once without restoring from the file, and the restore ends.
        if (world1 == null) {
            restoring.remove(game.gameId)
            future.complete(Unit)
            return future
        }
        // Corners in different worlds end the restore here as well.
        if (world1 != Bukkit.getWorld(corner2.world)) {
            restoring.remove(game.gameId)
            future.complete(Unit)
            return future
        }
        val locs = getMinAndMaxLocs(corner1, corner2)
        val minX = locs[0]
        val maxX = locs[1]
        val minY = locs[4]
        val maxY = locs[5]
        val minZ = locs[2]
        val maxZ = locs[3]
        var currentX = maxX
        var currentY = maxY
        var currentZ = maxZ

        // At 50,000 per tick, a 500,000-block arena is cleared in 10 runs, and the 11th run
        // detects the end and starts the file restore.
        blocksTask = schedulerManager.runRepeating(0L, 1L) {
            for (i in 0 until blocksPerTick) {
                if (currentX < minX) {
                    currentX = maxX
                    currentZ--
                }
                if (currentZ < minZ) {
                    currentZ = maxZ
                    currentY--
                }
                // return@runRepeating leaves this run at once, so no block below minY is touched.
                if (currentY < minY) {
                    blocksTask?.cancel()
                    restoreBlocksBroken(MainConfigSettings.MAP_RESTORATION_RATE).thenRun {
                        future.complete(Unit)
                    }
                    return@runRepeating
                }
                val block = world1.getBlockAt(currentX, currentY, currentZ)
                if (block.type != Material.AIR) {
                    block.type = Material.AIR
                }
                currentX--
            }
        }

        return future
    }

    /**
     * Flood fill through six-way connected water and lava. The visited set stops the fill from
     * looping, and it stops at the first block that is not liquid or outside the arena bounds.
     */
    private fun removeLiquidRecursively(location: Location, locs: IntArray, visited: MutableSet<Location> = mutableSetOf()) {
        // visited.add returns false for a location that has already been seen, which stops cycles
        // between neighbors.
        if (!visited.add(location)) return
        // locs uses the index layout from getMinAndMaxLocs, so the fill never leaves the arena
        // box.
        if (location.blockX !in locs[0]..locs[1] || location.blockZ !in locs[2]..locs[3] || location.blockY !in locs[4]..locs[5]) return
        val block = location.block
        if (block.type != Material.WATER && block.type != Material.LAVA) return
        block.type = Material.AIR
        // Visit all neighbors.
        listOf(
            location.clone().add(1.0, 0.0, 0.0),
            location.clone().add(-1.0, 0.0, 0.0),
            location.clone().add(0.0, 1.0, 0.0),
            location.clone().add(0.0, -1.0, 0.0),
            location.clone().add(0.0, 0.0, 1.0),
            location.clone().add(0.0, 0.0, -1.0)
        ).forEach { loc -> removeLiquidRecursively(loc, locs, visited) }
    }
}
