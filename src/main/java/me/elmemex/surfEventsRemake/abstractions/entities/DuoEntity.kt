/*
 * Pairs two player ids. The other method returns the partner of either player and throws for an id
 * that is in neither slot.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

import java.util.UUID

data class DuoEntity(
  val player1Id: UUID,
  val player2Id: UUID,
) {
  fun other(playerId: UUID): UUID {
    return when (playerId) {
      player1Id -> player2Id
      player2Id -> player1Id
      else -> throw IllegalStateException("duo not found")
    }
  }
}
