/*
 * Boss bar texts for the lobby, starting and in-game phases, plus the bar color, all as strings.
 */
package me.elmemex.surfEventsRemake.abstractions.config

data class MinigameBossbar(
    val lobbyMessage: String,
    val startingMessage: String,
    val color: String,
    val ingameMessage: String
)
