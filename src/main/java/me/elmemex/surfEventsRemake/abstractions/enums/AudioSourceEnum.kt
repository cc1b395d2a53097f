/*
 * Two audio source kinds: PLAYER and AMBIENT.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class AudioSourceEnum {
    PLAYER, AMBIENT
}
