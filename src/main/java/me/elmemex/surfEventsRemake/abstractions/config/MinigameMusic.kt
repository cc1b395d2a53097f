/*
 * Bundles a minigame's music switch, track string and custom-music flag into one immutable value.
 */
package me.elmemex.surfEventsRemake.abstractions.config

data class MinigameMusic (
    val playMusic: Boolean,
    val music: String,
    val isMusicCustom: Boolean
)
