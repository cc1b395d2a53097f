/*
 * Keeps per-player win and play counts as one JSON file per player UUID inside a directory under
 * the plugin data folder, optionally mirrored in an in-memory map. Reads go through
 * getPlayerStatistics, which uses the map or parses the file with Gson. The two write methods load
 * the current entity, change its counters, rewrite the whole file and refresh the map when caching
 * is on. setupRepository creates the directory when it is missing.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.stats

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerStatisticsEntity
import me.elmemex.surfEventsRemake.abstractions.repository.PlayerStatisticsRepository
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.file.checkExtension
import me.elmemex.surfEventsRemake.lite.bukkit.utils.JsonParser

class JsonPlayerStatisticsRepository(
    private val directory: String,
    private val shouldCache: Boolean,
) : PlayerStatisticsRepository {

    /**
     * Used only when shouldCache is true. Entries are added on reads and on every write, and this
     * class never removes them.
     */
    private val cache = mutableMapOf<UUID, PlayerStatisticsEntity>()
    private val jsonParser: JsonParser = Adapters.jsonParser

    override fun getPlayerStatistics(playerId: UUID): PlayerStatisticsEntity? =
        if (shouldCache) {
            // With caching on, the in-memory map is read first; a player not yet in it, such as
            // after a restart, is read from the file once and kept in the map.
            cache[playerId] ?: readPlayerFile(playerId)?.also { cache[playerId] = it }
        } else {
            readPlayerFile(playerId)
        }

    /**
     * Ranks players by wins, highest first, and returns the slice from startIndex up to endIndex,
     * capped at the number of players; associate keeps that order. startIndex must not exceed the
     * number of players, or subList throws.
     */
    override fun getSortedStatistics(startIndex: Int, endIndex: Int): Map<UUID, PlayerStatisticsEntity> {
        val returnStats = if (shouldCache) {
            // With caching on, only players already read or written since the map was created are
            // ranked.
            cache
        } else {
            val stats = mutableMapOf<UUID, PlayerStatisticsEntity>()
            Services.fileFactory.getDirectoryFileNames(directory).forEach { fileName ->
                if (fileName.checkExtension("json")) {
                    val file = File(SurfEvents.instance.dataFolder, "$directory/$fileName")
                    try {
                        // The file name without ".json" must be a UUID. Other names are logged and
                        // skipped instead of stopping the scan.
                        // A file that can't be parsed is skipped as well.
                        parseFromJsonToStats(file)?.let { stats[UUID.fromString(fileName.removeSuffix(".json"))] = it }
                    } catch (e: IllegalArgumentException) {
                        Services.loggerService.error("Error parsing file $fileName. Could not convert to UUID.")
                    }
                }
            }

            stats
        }
        // Example: with 5 players, startIndex 0 and endIndex 10, the end is capped to 5, so all
        // five are returned, best first.
        return returnStats.entries.sortedByDescending { it.value.wins }
            .subList(startIndex, endIndex.coerceAtMost(returnStats.size))
            .associate { it.key to it.value }
    }


    /**
     * Records amount wins for one player in one minigame, counted both by game id and by the
     * game's type.
     */
    override fun addVictory(playerId: UUID, gameId: MinigameId, amount: Int) {
        val path = "$directory/$playerId.json"
        val gameType = Services.minigameInfoService.getMinigameType(gameId)

        getPlayerStatistics(playerId).let { stats ->
            if (!Services.fileFactory.checkFileExistence(path)) {
                Services.fileFactory.createFile(path)
                PlayerStatisticsEntity(
                    amount,
                    1,
                    mutableMapOf(gameId.value to amount),
                    mutableMapOf(),
                    mutableMapOf(gameType to amount),
                    mutableMapOf()
                )
            } else {
                stats?.let { it.wins += amount }
                // A missing key starts at amount. Example: typeWins[type] = 3 and amount = 2 gives
                // 5; an absent type gives 2.
                stats?.typeWins?.set(gameType, stats.typeWins[gameType]?.plus(amount) ?: amount)
                stats?.gameWins?.set(gameId.value, stats.gameWins[gameId.value]?.plus(amount) ?: amount)
                stats
            }
        }?.let {
            // The whole entity is serialised again and written to the player's file, so the file
            // always holds the full current state.
            Services.fileFactory.writeOnFile(path, parseToJsonFromStats(it), true)
            if (shouldCache)
                cache[playerId] = it
        }

    }

    /**
     * Adds one play per player for this game and its type. Each player's file is read and
     * rewritten separately.
     */
    override fun addParticipationForPlayers(gameId: MinigameId, players: Collection<PlayerEntity>) {
        val gameType = Services.minigameInfoService.getMinigameType(gameId)

        players.forEach { player ->
            val path = "$directory/${player.uuid}.json"
            getPlayerStatistics(player.uuid).let { stats ->
                if (!Services.fileFactory.checkFileExistence(path)) {
                    Services.fileFactory.createFile(path)
                    PlayerStatisticsEntity(
                        0,
                        1,
                        mutableMapOf<String, Int>(),
                        mutableMapOf(gameId.value to 1),
                        mutableMapOf<String, Int>(),
                        mutableMapOf(gameType to 1)
                    )
                } else {
                    // The total and both per-key maps grow by exactly 1 per call, with absent keys
                    // starting at 1.
                    stats?.let { it.totalPlays += 1 }
                    stats?.typePlays?.set(gameType, stats.typePlays[gameType]?.plus(1) ?: 1)
                    stats?.gamePlays?.set(gameId.value, stats.gamePlays[gameId.value]?.plus(1) ?: 1)
                    stats
                }
            }?.let {
                Services.fileFactory.writeOnFile(path, parseToJsonFromStats(it), true)
                if (shouldCache)
                    cache[player.uuid] = it
            }
        }
    }

    override fun setupRepository() {
        if (!Services.fileFactory.checkFileExistence(directory)) {
            Services.fileFactory.createDirectory(directory)
        }
    }

    /**
     * Returns null both when the file is missing and when it cannot be parsed.
     */
    private fun readPlayerFile(playerId: UUID): PlayerStatisticsEntity? =
        getPlayerFile(playerId)
            .takeIf { it.exists() }
            ?.let { parseFromJsonToStats(it) }

    private fun getPlayerFile(playerId: UUID) =
        File(SurfEvents.instance.dataFolder, "$directory/$playerId.json")

    /**
     * Only JSON syntax and IO errors are logged and turned into null. Errors from opening the
     * stream are not caught here. The use block closes the reader in every case.
     */
    private fun parseFromJsonToStats(file: File): PlayerStatisticsEntity? =

        file.inputStream().reader().use {
            // TypeToken carries the full generic type to Gson for deserialisation.
            val type = object : TypeToken<PlayerStatisticsEntity>() {}.type
            try {
                Gson().fromJson<PlayerStatisticsEntity>(it, type)
            } catch (e: JsonSyntaxException) {
                jsonParser.logger.error("Error trying to read ${file.name}: ${e.message}")
                e.printStackTrace()
                null
            } catch (e: JsonIOException) {
                jsonParser.logger.error("Error trying to read ${file.name}: ${e.message}")
                e.printStackTrace()
                null
            }
        }

    /**
     * Writing goes through jsonParser, while reading uses a fresh Gson instance, so both must
     * agree on the JSON layout.
     */
    private fun parseToJsonFromStats(stats: PlayerStatisticsEntity) = jsonParser.parseToJsonFromContent(stats)
}
