package me.elmemex.surfEventsRemake.lite.bukkit.features.games.generics

import me.elmemex.surfEventsRemake.abstractions.entities.MinigameTeam

/**
 * Unchecked narrowing; a team of another type throws ClassCastException at the cast.
 */
inline fun <reified T : MinigameTeam> MinigameTeam.asGameTeam(): T {
    return this as T
}
