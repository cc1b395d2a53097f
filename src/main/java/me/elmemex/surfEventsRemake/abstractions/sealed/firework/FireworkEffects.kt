/*
 * Holds the settings for one firework burst: a set of colors, a fade color, and trail and flicker
 * flags.
 */
package me.elmemex.surfEventsRemake.abstractions.sealed.firework

import org.bukkit.Color

data class FireworkEffects(
    val colors: Set<Color>,
    val fadeColor: Color,
    val hasTrail: Boolean,
    val flicker: Boolean
)
