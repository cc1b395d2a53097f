package me.elmemex.surfEventsRemake.abstractions.entities

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

/**
 * The private constructor keeps outside code from building instances directly.
 */
data class ScheduledMinigame private constructor(
    val gameId: MinigameId,
    val datetime: DateEntity
)
