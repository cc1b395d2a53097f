/*
 * Keeps snapshots of players' state (items, xp, level, health, food, game mode, potion effects,
 * location, flying) in memory and writes each one as JSON to both inventories/<uuid>.json and
 * backup/<uuid>.json under the plugin data folder. Two shared maps drive the behaviour: the
 * snapshot map serves in-memory reads, and the UUID set decides which file a disk read uses. The
 * set is filled by saves and by checkInventoriesSaved at startup, and emptied by
 * deleteSnapshotFile. restore pushes a snapshot back onto an online player. The constructor only
 * creates the two directories; reads and writes build their paths from the plugin data folder.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.repositories

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerSnapshotEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PotionEffectEntity
import me.elmemex.surfEventsRemake.abstractions.entities.toSnapshotFormat
import me.elmemex.surfEventsRemake.abstractions.repository.PlayerSnapshotRepository
import me.elmemex.surfEventsRemake.application.config.MainConfigLocations
import me.elmemex.surfEventsRemake.application.config.MainConfigSettings
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.deserialize
import me.elmemex.surfEventsRemake.lite.bukkit.utils.inventoryToMap
import me.elmemex.surfEventsRemake.lite.bukkit.utils.serialize
import me.elmemex.surfEventsRemake.lite.bukkit.utils.setItem
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PlayerSnapshotRepositoryImpl(dir: File, backupDir: File) : PlayerSnapshotRepository {

    /**
     * Holds only snapshots saved during this run and is never loaded from disk, so after a restart
     * an in-memory lookup returns null even when a file exists.
     */
    private val tempRepository = ConcurrentHashMap<UUID, PlayerSnapshotEntity>()
    /**
     * UUIDs treated as having a live copy in inventories/; this set, not a file check, picks the
     * file read in getPlayerSnapshot.
     */
    private val repository = ConcurrentHashMap.newKeySet<UUID>()

    init {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        if (!backupDir.exists()) {
            backupDir.mkdirs()
        }
    }

    /**
     * With fromFile true, the path is inventories/ when the UUID is in the set and backup/
     * otherwise, so after deleteSnapshotFile a disk read falls back to the backup copy; with
     * fromFile false only the in-memory map is consulted.
     */
    override fun getPlayerSnapshot(player: PlayerEntity, fromFile: Boolean, backup: Boolean): PlayerSnapshotEntity? {
        Services.loggerService.testing("trying to get ${player.name}'s inventory")
        if (fromFile) {
            val file = File(
                SurfEvents.instance.dataFolder,
                if (isSnapshotSavedOnFile(player.uuid)) {
                    "inventories/${player.uuid}.json"
                } else {
                    "backup/${player.uuid}.json"
                }
            )

            // A missing file comes back as null, as malformed JSON or read errors do.
            if (!file.isFile) return null
            // Syntax and IO errors from Gson are logged and turned into null, so callers see the
            // same result as for a missing file.
            return with(Adapters.jsonParser) {
                file.reader(Charsets.UTF_8).use {
                    try {
                        Gson().fromJson<PlayerSnapshotEntity>(
                            it,
                            object : TypeToken<PlayerSnapshotEntity>() {}.type
                        )
                    } catch (e: JsonSyntaxException) {
                        logger.error("Error trying to read ${file.name}: ${e.message}")
                        e.printStackTrace()
                        null
                    } catch (e: JsonIOException) {
                        logger.error("Error trying to read ${file.name}: ${e.message}")
                        e.printStackTrace()
                        null
                    }
                }
            }
        }
        val inventoryEntity = tempRepository[player.uuid]
        Services.loggerService.testing("Snapshot for player ${player.name} found: ${inventoryEntity != null}")
        return inventoryEntity
    }

    /**
     * Memory and the UUID set are updated before any file is written, so if a write throws, the
     * in-memory snapshot and set entry still stand. createNewFile does nothing when the file
     * exists and writeText overwrites it, so each save replaces the previous snapshot for that
     * UUID in both files.
     */
    override fun savePlayerSnapshot(player: PlayerEntity) {
        Services.loggerService.info("Saving ${player.name}'s inventory")

        val playerSnapshotEntity = buildPlayerSnapshot(player)

        tempRepository[player.uuid] = playerSnapshotEntity
        repository.add(player.uuid)

        val parsed = Adapters.jsonParser.parseToJsonFromContent(playerSnapshotEntity)
        val file = File(SurfEvents.instance.dataFolder, "inventories/${player.uuid}.json")
        val backupFile = File(SurfEvents.instance.dataFolder, "backup/${player.uuid}.json")
        file.createNewFile()
        file.writeText(parsed)
        backupFile.createNewFile()
        backupFile.writeText(parsed)
    }

    /**
     * Returns without doing anything when the provider has no player for the stored id; the
     * snapshot is not removed afterwards.
     */
    override fun restore(playerSnapshotEntity: PlayerSnapshotEntity) {
        val playerEntity = Services.playerProvider.getPlayerById(playerSnapshotEntity.playerId) ?: return

        // TELEPORT_BACK chooses between the saved location and the configured EXIT location.
        playerEntity.teleport(
            if (MainConfigSettings.TELEPORT_BACK) {
                playerSnapshotEntity.location
            } else {
                MainConfigLocations.EXIT.toSnapshotFormat()
            }
        )
        playerEntity.exp = playerSnapshotEntity.xp
        playerEntity.level = playerSnapshotEntity.level
        playerEntity.health = playerSnapshotEntity.health
        playerEntity.food = playerSnapshotEntity.food
        playerEntity.gameMode = playerSnapshotEntity.gameMode
        playerEntity.flyingState = playerSnapshotEntity.isFlying

        applyPotionEffectsBack(playerEntity, playerSnapshotEntity.potionEffectEntities)

        // Items are applied last, after stats and effects.
        applyItemsBack(playerEntity, playerSnapshotEntity.items)
    }

    override fun isSnapshotSavedOnFile(id: UUID): Boolean = repository.contains(id)

    /**
     * Removes only the inventories/ copy; the backup/ file is left in place.
     */
    override fun deleteSnapshotFile(id: UUID) {
        Services.fileFactory.deleteFile("inventories/$id.json")
        repository.remove(id)
    }

    /**
     * Rebuilds the UUID set from file names at startup by taking the text before the first dot, so
     * "<uuid>.json" yields that UUID. A name that is not a UUID makes UUID.fromString throw
     * IllegalArgumentException, which stops the loop. Entries are only added here, never removed.
     */
    override fun checkInventoriesSaved() {
        Services.fileFactory.getDirectoryFileNames("inventories").forEach {
            val fileName = it.split(".")
            val uuid = UUID.fromString(fileName[0])

            repository.add(uuid)
        }
        Services.loggerService.info("There are ${repository.size} inventories that are still saved.")
    }

    /**
     * The timestamp is epoch milliseconds; items are stored as a slot-to-string map produced by
     * serialize.
     */
    private fun buildPlayerSnapshot(player: PlayerEntity) = PlayerSnapshotEntity(
        playerId = player.uuid,
        timestamp = System.currentTimeMillis(),
        items = player.inventoryToMap().serialize(),
        xp = player.exp,
        level = player.level,
        health = player.health,
        food = player.food,
        gameMode = player.gameMode,
        potionEffectEntities = player.potionEffects,
        location = player.location.toSnapshotFormat(),
        isFlying = player.flyingState
    )

    /**
     * Effects are added on top of whatever the player already has; none are cleared first.
     */
    private fun applyPotionEffectsBack(player: PlayerEntity, potionEffects: Collection<PotionEffectEntity>) {
        Services.loggerService.testing("Applying potion effects back to ${player.name}")
        potionEffects.forEach { player.applyPotionEffect(it) }
    }

    private fun applyItemsBack(player: PlayerEntity, items: Map<Int, String>) {
        // Clearing first makes slots missing from the snapshot end up empty instead of keeping
        // current items.
        player.clearInventory()
        items.deserialize().forEach { (slot, stack) -> player.setItem(stack, slot) }
    }
}
