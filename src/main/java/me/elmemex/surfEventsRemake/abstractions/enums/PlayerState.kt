/*
 * Participation states a player can hold within a minigame.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class PlayerState {
    ACTIVE,
    SPECTATOR,
    LEFT,
    NOT_PARTICIPATING,
    ELIMINATING
}
