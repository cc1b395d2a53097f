/*
 * Groups two entity flags, invulnerability and invisibility, both off by default.
 */
package me.elmemex.surfEventsRemake.abstractions.data

data class EntityOptions(
    val isInvulnerable: Boolean = false,
    val isInvisible: Boolean = false,
)
