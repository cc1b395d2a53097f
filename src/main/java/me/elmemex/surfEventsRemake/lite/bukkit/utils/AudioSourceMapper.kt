/*
 * Translates the plugin's AudioSourceEnum into Adventure sound sources, and the exhaustive when
 * needs a new branch for every added enum constant.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import me.elmemex.surfEventsRemake.abstractions.enums.AudioSourceEnum
import net.kyori.adventure.sound.Sound

class AudioSourceMapper {
    fun getRealSource(sourceEnum: AudioSourceEnum): Sound.Source {
        return when (sourceEnum) {
            AudioSourceEnum.PLAYER -> Sound.Source.PLAYER
            AudioSourceEnum.AMBIENT -> Sound.Source.AMBIENT
        }
    }
}
