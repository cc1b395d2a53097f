/*
 * Converts in both directions between the domain GamemodeType and Bukkit GameMode, with one branch
 * per mode. The two methods are exact inverses, so a change to one mapping must be mirrored in the
 * other.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import me.elmemex.surfEventsRemake.abstractions.enums.GamemodeType
import org.bukkit.GameMode

class GamemodeMapper {
    fun getGamemode(gamemodeType: GamemodeType) : GameMode {
        return when (gamemodeType) {
            GamemodeType.SURVIVAL -> GameMode.SURVIVAL
            GamemodeType.ADVENTURE -> GameMode.ADVENTURE
            GamemodeType.CREATIVE -> GameMode.CREATIVE
            GamemodeType.SPECTATOR -> GameMode.SPECTATOR
        }
    }

    fun parseToGamemodeType(gamemode: GameMode) : GamemodeType {
        return when (gamemode) {
            GameMode.SURVIVAL -> GamemodeType.SURVIVAL
            GameMode.ADVENTURE -> GamemodeType.ADVENTURE
            GameMode.CREATIVE -> GamemodeType.CREATIVE
            GameMode.SPECTATOR -> GamemodeType.SPECTATOR
        }
    }
}
