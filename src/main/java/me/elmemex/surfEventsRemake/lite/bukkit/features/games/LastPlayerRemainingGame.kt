package me.elmemex.surfEventsRemake.lite.bukkit.features.games

/**
 * Interface for games where the last player/team wins
 */
interface LastPlayerRemainingGame {
    /**
     * Check if only one player/team remains
     */
    fun checkWinCondition(): Boolean
}
