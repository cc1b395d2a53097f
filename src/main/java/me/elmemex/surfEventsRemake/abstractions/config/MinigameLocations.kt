/*
 * Pairs the lobby and spectator locations a minigame uses as one immutable value.
 */
package me.elmemex.surfEventsRemake.abstractions.config

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

data class MinigameLocations(
    val lobby: LocationEntity,
    val spectators: LocationEntity
)
