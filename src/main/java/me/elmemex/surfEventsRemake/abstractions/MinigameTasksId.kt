package me.elmemex.surfEventsRemake.abstractions

/**
 * Sealed, so every task id is declared in this package and a when over it can be exhaustive.
 */
sealed interface MinigameTasksId
