/*
 * Tracks per-player checkpoints for a race minigame and detects when a player finishes, reading
 * locations, messages and audio keys from the running game's config. Checkpoints live in an
 * in-memory map keyed by player UUID. updatePlayerCheckpoint consults canUpdateCheckpoint, stores
 * the location, then messages the player and plays the configured audio. A player finishes by
 * standing on a pressure plate less than 3 blocks from the locations.final point.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toLocationEntity
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Adapters
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.features.games.RaceGame

class GenericRaceGame (private val gameId: MinigameId) : RaceGame {

    /**
     * Resolved lazily because the running game must already exist in the factory repository; the
     * cast fails if no game is running under gameId.
     */
    private val game: SurfEventsMinigame by lazy {
        Repositories.minigameFactoryRepository.getGameRunning(gameId) as SurfEventsMinigame
    }
    private val finishLocation: LocationEntity by lazy { game.config.getSection("locations.final").toLocationEntity() }
    private val updateCheckpointMessage: String by lazy { game.config.getString("messages.update-checkpoint") }

    val checkpoints: MutableMap<UUID, LocationEntity> = mutableMapOf()

    override fun getPlayerCheckpoint(playerId: UUID): LocationEntity =
        checkpoints[playerId] ?: error("Checkpoint missing for player $playerId")

    override fun updatePlayerCheckpoint(playerId: UUID, location: LocationEntity, ignoreCondition: Boolean) {
        if (!canUpdateCheckpoint(playerId, ignoreCondition)) return

        // If the player is missing from the game's repository, the checkpoint is still saved, but
        // no message or audio is sent.
        checkpoints[playerId] = location
        (game.playerRepository.get(playerId) ?: return).player.sendMessage(updateCheckpointMessage)
        game.playerRepository.get(playerId)?.let { player ->
            val checkpointAudio = game.config.getString("audio.on-update-checkpoint")
            Managers.audioAdapter.sendAudioEffect(player.player.uuid, checkpointAudio)
        }
    }

    override fun checkFinishCondition(playerId: UUID): Boolean {
        val player = game.playerRepository.get(playerId)?.player ?: return false
        return player.location.distance(finishLocation) < 3 &&
            Adapters.item.isPressurePlate(player.location)
    }

    override fun removePlayerCheckpoint(playerId: UUID) {
        checkpoints.remove(playerId)
    }

    /**
     * getPlayerCheckpoint throws when nothing is stored, so a first checkpoint must be set with
     * ignoreCondition = true before unforced updates work. A plate closer than 3 blocks to the
     * current checkpoint is rejected: a distance of 2.5 returns false, while 3.0 passes.
     */
    private fun canUpdateCheckpoint(playerId: UUID, ignoreCondition: Boolean = false): Boolean {
        if (ignoreCondition) return true
        val player = game.playerRepository.get(playerId)?.player ?: return false
        val playerLocation = player.location
        if (!Adapters.item.isPressurePlate(playerLocation)) return false
        if (playerLocation.distance(getPlayerCheckpoint(playerId)) < 3) return false
        return true
    }
}
