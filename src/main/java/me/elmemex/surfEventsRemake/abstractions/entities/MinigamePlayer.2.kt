package me.elmemex.surfEventsRemake.abstractions.entities

/**
 * Matches by UUID, so distinct PlayerEntity instances for the same player count as contained.
 */
fun Collection<MinigamePlayer>.contains(player: PlayerEntity) = any { it.player.uuid == player.uuid }
