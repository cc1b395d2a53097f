/*
 * Holds a minigame's descriptive metadata: a random-selection flag, event type, display name, icon
 * and description lines.
 */
package me.elmemex.surfEventsRemake.abstractions.config

data class MinigameMeta(
    val enableRandom: Boolean,
    val eventType: String,
    val displayName: String,
    val displayIcon: String,
    val displayDescription: List<String>
)
