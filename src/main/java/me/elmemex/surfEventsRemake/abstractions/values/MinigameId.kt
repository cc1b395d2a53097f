/*
 * Gives a minigame's string identifier its own type, which @JvmInline keeps a plain String where
 * possible.
 */
package me.elmemex.surfEventsRemake.abstractions.values

@JvmInline
value class MinigameId(val value: String)
