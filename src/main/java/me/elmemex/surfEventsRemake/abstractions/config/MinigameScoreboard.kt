/*
 * Immutable pairing of a scoreboard title with its warmup text lines.
 */
package me.elmemex.surfEventsRemake.abstractions.config

data class MinigameScoreboard(
    val title: String,
    val warmupLines: List<String>
)
