package me.elmemex.surfEventsRemake.abstractions

/**
 * Marker object naming the scoreboard task among the task ids.
 */
object SCOREBOARD : MinigameTasksId
