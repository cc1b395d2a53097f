/*
 * Plays and stops Adventure sounds for players and minigames, resolving player ids through Bukkit.
 * Every sound goes through buildSoundFromString, which builds it at volume and pitch 1.0. An
 * unparsable name is therefore logged, and the call then does nothing. Player sounds are tagged
 * PLAYER and location sounds AMBIENT, and the source mapper translates both tags.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.audio

import me.elmemex.surfEventsRemake.abstractions.adapters.AudioAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.enums.AudioSourceEnum
import me.elmemex.surfEventsRemake.abstractions.repository.participants
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkitLocation
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.audience
import me.elmemex.surfEventsRemake.lite.bukkit.utils.AudioSourceMapper
import net.kyori.adventure.key.Key
import net.kyori.adventure.sound.Sound
import net.kyori.adventure.sound.SoundStop
import org.bukkit.Bukkit
import org.bukkit.Location
import java.util.UUID

class BukkitAudio : AudioAdapter {
    private val sourceMapper = AudioSourceMapper()

    override fun sendAudioEffect(playerId: UUID, audioName: String) {
        val player = Bukkit.getPlayer(playerId) ?: return
        // Played with Emitter.self, so the sound follows the player instead of staying at a fixed
        // point.
        val sound = buildSoundFromString(audioName, AudioSourceEnum.PLAYER) ?: return
        player.audience().playSound(sound, Sound.Emitter.self())
    }

    // Plays sound at specific world coordinates to every entity within the given distance
    override fun playAudioAtLocation(locationEntity: LocationEntity, audioName: String, distance: Double) {
        val sound = buildSoundFromString(audioName, AudioSourceEnum.AMBIENT) ?: return
        val location: Location = locationEntity.toBukkitLocation()
        // The search box extends distance blocks along each axis, so it is a cube rather than a
        // sphere. With distance 16, an entity 16 blocks off on every axis (about 27 blocks away)
        // still hears it.
        location.world.getNearbyEntities(location, distance, distance, distance)
            .forEach { entity ->
                entity.playSound(sound, location.x, location.y, location.z)
            }
    }

    // Sends audio to all players in a minigame
    override fun broadcastAudioToMinigame(audioName: String, gameId: MinigameId) {
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)
        // Nothing happens if no game with that id is running. Each participant goes through
        // sendAudioEffect, so offline players are skipped.
        game?.players?.participants()
            ?.forEach { sendAudioEffect(it.player.uuid, audioName) }
    }

    // Stops all sound effects for a player
    override fun cancelSoundEffects(playerId: UUID) {
        val player = Bukkit.getPlayer(playerId) ?: return
        player.audience().stopSound(SoundStop.all())
    }

    private fun buildSoundFromString(soundName: String, source: AudioSourceEnum): Sound? {
        return try {
            Sound.sound(
                Key.key(soundName),
                sourceMapper.getRealSource(source),
                1.0F,
                1.0F
            )
        } catch (ignored: Exception) {
            // Key.key throws on an invalid key string; returning null tells callers to skip
            // playback.
            Services.loggerService.error("Unable to parse sound name $soundName")
            null
        }
    }

}
