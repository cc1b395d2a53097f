package me.elmemex.surfEventsRemake.abstractions

/**
 * Marker object naming the spectators task among the sealed task ids.
 */
object SPECTATORS : MinigameTasksId
