package me.elmemex.surfEventsRemake.abstractions.usecases.config

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

/**
 * Use case to handle input from a player who is editing a config.
 */
interface HandleConfigEditInputUseCase {
    /**
     * Callers are expected to check canHandle for the player before passing input here.
     */
    operator fun invoke(player: PlayerEntity, input: String, filePath: String)
    fun canHandle(player: PlayerEntity): Boolean
}
