/*
 * Minigame states listed from LOADING through FINISHING and CANCELLING.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class MinigameState {
    LOADING,
    WARMUP,
    STARTING,
    COUNTDOWN,
    RUNNING,
    FINISHING,
    CANCELLING
}
