/*
 * Answers read-only questions about a minigame by its id: display name, description lines, type,
 * icon material name, and two countdowns given as whole numbers.
 */
package me.elmemex.surfEventsRemake.abstractions.services

import me.elmemex.surfEventsRemake.abstractions.values.MinigameId

interface  MinigameInfoService {

    fun getMinigameName(gameId: MinigameId): String
    fun getMinigameDescription(gameId: MinigameId): List<String>
    fun getMinigameType(gameId: MinigameId): String
    fun getMinigameIconMaterial(gameId: MinigameId): String
    fun getRemainingToStart(gameId: MinigameId): Int
    fun getRemainingToInitialize(gameId: MinigameId): Int

}
