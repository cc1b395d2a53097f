/*
 * Marks whether a sumo duel is running or the game is between duels.
 */
package me.elmemex.surfEventsRemake.lite.games.sumo

enum class SumoGameState {
    DUEL,
    INTERVAL
}
