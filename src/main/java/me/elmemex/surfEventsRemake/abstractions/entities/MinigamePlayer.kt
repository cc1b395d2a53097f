/*
 * Wraps a player with a minigame state, and identity rests on the player's uuid alone.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

import me.elmemex.surfEventsRemake.abstractions.enums.PlayerState

open class MinigamePlayer(
  val player: PlayerEntity,
  val state: PlayerState,
) {
  override fun equals(other: Any?): Boolean {
    if(other !is MinigamePlayer) return false

    // State is ignored, so one player in different states compares equal, and hashCode matches
    // this rule.
    return player.uuid == other.player.uuid
  }

  override fun hashCode(): Int {
    return player.uuid.hashCode()
  }
}

/**
 * Lets `player in players` match by uuid against any collection of minigame players.
 */
operator fun Collection<MinigamePlayer>.contains(player: PlayerEntity) = any { it.player.uuid == player.uuid }
