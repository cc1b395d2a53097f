/*
 * Per-player state; lastShootTime in epoch milliseconds, and 0 lets the first shot pass.
 */
package me.elmemex.surfEventsRemake.lite.games.spleef

data class SpleefPlayer(
    var lastShootTime: Long = 0L
)
