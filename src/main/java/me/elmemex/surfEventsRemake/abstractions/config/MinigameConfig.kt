/*
 * Per-game configuration extending PluginConfig, grouping metadata, messages, commands, locations,
 * display, music, settings and finishing-phase sections into typed parts.
 */
package me.elmemex.surfEventsRemake.abstractions.config

interface MinigameConfig : PluginConfig {
    val meta: MinigameMeta
    val messages: MinigameMessages
    val commands: MinigameCommands
    val locations: MinigameLocations
    val bossbar: MinigameBossbar
    val scoreboard: MinigameScoreboard
    val music: MinigameMusic
    val settings: MinigameSettings
    val finishingPhase: MinigameFinishingPhase
}
