/*
 * The four game modes: survival, adventure, creative and spectator.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class GamemodeType {
    SURVIVAL, ADVENTURE, CREATIVE, SPECTATOR
}
