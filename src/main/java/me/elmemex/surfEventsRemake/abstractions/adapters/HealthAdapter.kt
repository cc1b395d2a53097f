/*
 * Health and food operations on one PlayerEntity: reading maximum and current health, absolute and
 * relative health changes, preset health levels, and setting the food level.
 */
package me.elmemex.surfEventsRemake.abstractions.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity

interface HealthAdapter {
    fun getPlayerMaximumHealth(player: PlayerEntity): Double
    fun getPlayerCurrentHealth(player: PlayerEntity): Double
    fun setPlayerHealth(player: PlayerEntity, health: Double)
    fun setPlayerFoodLevel(player: PlayerEntity, food: Int)
    fun restoreMaxHealth(player: PlayerEntity)
    fun setHalfHealth(player: PlayerEntity)
    fun increaseHealth(player: PlayerEntity, amount: Double)
}
