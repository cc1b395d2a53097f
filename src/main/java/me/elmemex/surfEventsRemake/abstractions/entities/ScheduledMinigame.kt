package me.elmemex.surfEventsRemake.abstractions.entities

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

/**
 * One schedule entry: the game to load and the day and time to load it at.
 */
data class ScheduledMinigame(
    val gameId: MinigameId,
    val datetime: DateEntity
)
