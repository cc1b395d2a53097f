/*
 * Groups a minigame's join, starting and announce message texts into one immutable value.
 */
package me.elmemex.surfEventsRemake.abstractions.config

data class MinigameMessages (
    val join: String,
    val starting: String,
    val announce: String
)
