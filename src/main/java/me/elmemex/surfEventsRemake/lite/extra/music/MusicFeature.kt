/*
 * Plays NoteBlockAPI songs, read from .nbs files in the plugin data folder's music directory, to a
 * set of registered players. playMusic replaces any current radio with a new one, adds every
 * registered player to it and then starts playback. canInstantiate reports whether the
 * NoteBlockAPI plugin is loaded.
 */
package me.elmemex.surfEventsRemake.lite.extra.music

import com.xxmicloxx.NoteBlockAPI.model.Song
import com.xxmicloxx.NoteBlockAPI.songplayer.RadioSongPlayer
import com.xxmicloxx.NoteBlockAPI.utils.NBSDecoder
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.abstractions.services.LoggerService
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import java.io.File

class MusicFeature(
    private val loggerService: LoggerService,
) {
    private val listeners: MutableSet<PlayerEntity> = mutableSetOf()
    private var radio: RadioSongPlayer? = null

    fun playMusic(musicId: String) {
        // A song still playing is stopped first, so no radio is left that can't be stopped.
        radio?.destroy()
        radio = RadioSongPlayer(getSongFromId(musicId))
        addListeners()
        radio?.isPlaying = true
        loggerService.testing("Music is playing")
    }

    fun stopRadio() {
        radio?.destroy()
        loggerService.testing("Radio was destroyed")
    }

    fun addListener(player: PlayerEntity) {
        // This only affects the next radio built by playMusic, because a radio that is already
        // playing is not given this player.
        listeners.add(player)
    }

    fun removeListener(player: PlayerEntity) {
        listeners.remove(player)
        // This also drops the player from the current radio, so they stop hearing it at once.
        radio?.removePlayer(player.uuid)
    }

    private fun getSongFromId(musicId: String): Song {
        var name = musicId
        // For example, "intro" becomes "intro.nbs", while "Theme.NBS" is kept as it is because the
        // check ignores case.
        if (!name.endsWith(".nbs", ignoreCase = true)) {
            name = "$name.nbs"
        }
        val songFile = File(SurfEvents.instance.dataFolder, "music/$name")
        return NBSDecoder.parse(songFile)
    }

    private fun addListeners() {
        listeners.map { it.uuid }.forEach { radio?.addPlayer(it) }
    }
    companion object {
        fun canInstantiate(): Boolean {
            return SurfEvents.instance.server.pluginManager.getPlugin("NoteBlockAPI") != null
        }
    }
}
