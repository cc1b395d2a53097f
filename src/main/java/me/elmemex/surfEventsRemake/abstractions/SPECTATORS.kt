package me.elmemex.surfEventsRemake.abstractions

/**
 * Marker object naming the spectators task among the task ids.
 */
object SPECTATORS : MinigameTasksId
