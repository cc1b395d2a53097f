/*
 * Immutable bundle of per-minigame options covering player counts, timings, spectator rules and
 * the money prize, with equality and copy from the data class.
 */
package me.elmemex.surfEventsRemake.abstractions.config

data class MinigameSettings(
    val spectatorMode: Boolean,
    val announcements: Int,
    val announcementTime: Int,
    val minimumPlayers: Int,
    val skipToStartingWith: Int,
    val startingTimeDelay: Int,
    val spectatorsMaxDistance: Int,
    val time: Int,
    val moneyPrize: Double,
    val limitPlayers: Boolean,
    val maximumPlayers: Int,
    val showPlayersAliveList: Boolean
)
