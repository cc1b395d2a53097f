/*
 * Reads and writes a player's health and hunger through Bukkit, after turning the PlayerEntity
 * into a Bukkit player with toBukkit. When that conversion gives null, the getters return 0.0 and
 * the setters do nothing. The setters cap health at the MAX_HEALTH attribute value from
 * getPlayerMaximumHealth, and that maximum is also 0.0 when the attribute is absent.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.player

import me.elmemex.surfEventsRemake.abstractions.adapters.HealthAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.PlayerEntity
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkit

import org.bukkit.attribute.Attribute

class BukkitHealthAdapter : HealthAdapter {
    override fun getPlayerMaximumHealth(player: PlayerEntity): Double {
        val bukkit = player.toBukkit() ?: return 0.0
        return bukkit.getAttribute(Attribute.MAX_HEALTH)?.value ?: 0.0
    }

    override fun getPlayerCurrentHealth(player: PlayerEntity): Double {
        return player.toBukkit()?.health ?: 0.0
    }

    override fun setPlayerHealth(player: PlayerEntity, health: Double) {
        val bukkit = player.toBukkit() ?: return
        val maxHealth = getPlayerMaximumHealth(player)
        // Clamps the value into 0.0..max. With a max of 20.0, a request of 25.0 gives 20.0 and a
        // request of -3.0 gives 0.0.
        val safeHealth = health.coerceIn(0.0, maxHealth)
        bukkit.health = safeHealth
    }

    override fun setPlayerFoodLevel(player: PlayerEntity, food: Int) {
        val bukkit = player.toBukkit() ?: return
        // Food is held to 0..20, so a request of 25 becomes 20.
        bukkit.foodLevel = food.coerceIn(0, 20)
    }

    override fun restoreMaxHealth(player: PlayerEntity) {
        val bukkit = player.toBukkit() ?: return
        val maxHealth = getPlayerMaximumHealth(player)
        bukkit.health = maxHealth
        bukkit.foodLevel = 20
        bukkit.saturation = 20f
    }

    override fun setHalfHealth(player: PlayerEntity) {
        val bukkit = player.toBukkit() ?: return
        val maxHealth = getPlayerMaximumHealth(player)
        val halfHealth = maxHealth / 2.0
        bukkit.health = halfHealth
    }

    override fun increaseHealth(player: PlayerEntity, amount: Double) {
        val bukkit = player.toBukkit() ?: return
        // Only the upper bound is applied here. For example, 18.0 + 5.0 with a max of 20.0 gives
        // 20.0.
        val newHealth = (bukkit.health + amount).coerceAtMost(getPlayerMaximumHealth(player))
        bukkit.health = newHealth
    }
}
