/*
 * Elimination causes: command, regular, disconnection and being kicked.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class EliminationType {
    COMMAND,
    REGULAR,

    DISCONNECTION,
    KICKED
}
