package me.elmemex.surfEventsRemake.lite.bukkit.features.games

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity

/**
 * Interface for games where players must be at specific positions (outside area)
 */
interface PositionBasedGame {
    /**
     * Check if player is outside the active area
     */
    fun checkPositionCondition(minigamePlayer: MinigamePlayer): Boolean
    
    /**
     * The task that runs position checks
     */
    val positionCheckTask: ScheduledTaskEntity?
}
