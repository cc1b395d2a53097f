/*
 * Holds the finishing-phase settings as mutable global fields: timing, music, fireworks and the
 * commands to run.
 */
package me.elmemex.surfEventsRemake.application.config

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

object MainConfigFinishingPhase {
    var ENABLED: Boolean = false
    var TIME: Int = 0
    /**
     * This field is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ENTRANCE: LocationEntity
    var PLAY_MUSIC: Boolean = false
    var CUSTOM_MUSIC: Boolean = false
    var MUSIC: String = ""
    var TRIGGER_FIREWORKS: Boolean = false
    var FIREWORK_COLORS: List<String> = emptyList()
    var FIREWORK_LOCATIONS: List<LocationEntity> = emptyList()
    var GLOBAL_COMMANDS: List<String> = emptyList()
    var PLAYER_COMMANDS: List<String> = emptyList()
}
