/*
 * Holds one player's state: a fixed UUID, a mutable kill count starting at zero, and invincibility
 * starting off.
 */
package me.elmemex.surfEventsRemake.lite.games.topkiller

import java.util.UUID

data class TopKillerPlayer(
    val uuid: UUID,
    var kills: Int = 0,
    var isInvincible: Boolean = false
)
