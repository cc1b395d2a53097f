/*
 * Reads and adds to a player's balance, keyed by the player's UUID.
 */
package me.elmemex.surfEventsRemake.abstractions.features

import java.util.UUID

interface EconomyFeature {
    fun giveBalance(playerId: UUID, amount: Double)
    fun getBalance(playerId: UUID): Double
}
