/*
 * Narrows a player set to participants by dropping NOT_PARTICIPATING and LEFT players, keeping
 * every other state; the result is a new set, so the receiver stays unchanged.
 */
@file:JvmName("MinigamePlayersRepositoryKt")

package me.elmemex.surfEventsRemake.abstractions.repository

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState

fun Set<MinigamePlayer>.participants(): Set<MinigamePlayer> {
    return this
        .filter { it.state != PlayerState.NOT_PARTICIPATING }
        .filter { it.state != PlayerState.LEFT }
        .toSet()
}
