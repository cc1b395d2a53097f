package me.elmemex.surfEventsRemake.lite.bukkit.utils

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState

/**
 * Keeps the players still in the game (ACTIVE); an empty collection gives an empty set.
 */
fun Collection<MinigamePlayer>.playing(): Set<MinigamePlayer> {
    // Returned as a set, so duplicate entries in the collection collapse to one.
    return this
        .filter { it.state == PlayerState.ACTIVE }
        .toSet()
}

/**
 * Keeps the players watching the game (SPECTATOR).
 */
fun Collection<MinigamePlayer>.spectating(): Set<MinigamePlayer> {
    // Players in states other than ACTIVE and SPECTATOR are in neither this set nor the set from
    // playing().
    return this
        .filter { it.state == PlayerState.SPECTATOR }
        .toSet()
}
