package me.elmemex.surfEventsRemake.abstractions

/**
 * Marker object naming the scoreboard task among the sealed task ids.
 */
object SCOREBOARD : MinigameTasksId
