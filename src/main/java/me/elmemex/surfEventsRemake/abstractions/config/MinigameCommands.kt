/*
 * Command strings grouped by player join, leave and finish events, by global game phases, and by
 * prizes.
 */
package me.elmemex.surfEventsRemake.abstractions.config

data class MinigameCommands(
    val onJoin: List<String>,
    val onLeave: List<String>,
    val onFinish: List<String>,
    val globalOnAnnounce: List<String>,
    val globalOnStart: List<String>,
    val globalOnFinish: List<String>,
    val commandPrizes : List<String>
)
