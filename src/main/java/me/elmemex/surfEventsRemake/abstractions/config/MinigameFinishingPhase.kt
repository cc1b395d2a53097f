/*
 * Holds a minigame's finishing-phase settings as one immutable value: timing, texts, entrance,
 * spectator and flight switches, music, fireworks and finish commands.
 */
package me.elmemex.surfEventsRemake.abstractions.config

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

/**
 * All properties are non-null vals, so changing a setting means building a new instance, for
 * example with copy.
 */
data class MinigameFinishingPhase (
    val enabled: Boolean,
    val time: Int,
    val message: String,
    val winnerTitle: String,
    val winnerSubTitle: String,
    val entrance: LocationEntity,
    val allowFlight: Boolean,
    val changeSpectatorsGameMode: Boolean,
    val bossBarText: String,
    val playMusic: Boolean,
    val isCustomMusic: Boolean,
    val music: String,
    val triggerFireworks: Boolean,
    val fireworkLocations: List<LocationEntity>,
    val globalCommandsOnFinish: List<String>,
    val commandsOnFinish: List<String>
)
