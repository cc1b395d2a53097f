/*
 * Declares a single operation over all minigames that takes no arguments and returns nothing.
 */
package me.elmemex.surfEventsRemake.abstractions.usecases.factory

interface CacheAllMinigameUseCase {
    operator fun invoke()
}
