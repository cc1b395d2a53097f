package me.elmemex.surfEventsRemake.lite.bukkit.features

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.entity.Arrow
import org.bukkit.entity.Entity
import org.bukkit.entity.EntityType
import org.bukkit.entity.Player
import org.bukkit.entity.SpectralArrow
import org.bukkit.event.entity.EntityDamageByEntityEvent
import org.bukkit.event.entity.EntityDamageEvent

/**
 * Feature for handling damage events
 */
interface DamageFeature {
    
    /**
     * Handle when a player takes damage
     */
    fun onTakeDamage(minigamePlayer: MinigamePlayer, event: EntityDamageEvent)
    
    /**
     * Handle when a mob takes damage from a player
     */
    fun onMobTakeDamage(mob: Entity, damager: MinigamePlayer, event: EntityDamageByEntityEvent)
}

/**
 * Extension to check if damage event would be fatal
 */
fun EntityDamageEvent.isDeath(): Boolean {
    Services.loggerService.testing("Checking if it was death")
    // Only players count; for any other entity this returns false even if the hit would kill it.
    return (entity as? Player)?.let { player ->
        val finalDmg = player.health - finalDamage
        Services.loggerService.testing("Damage calculation: ${player.health} - ${finalDamage}")
        Services.loggerService.testing("Final Damage: $finalDmg")
        // Health 6.0 minus final damage 6.0 leaves 0, which counts as death, so an exact-kill hit
        // is fatal.
        finalDmg <= 0
    } ?: false
}

/**
 * Get the damager player from damage event
 */
fun EntityDamageEvent.getDamagerPlayer(): Player? {
    // Plain damage such as falling or fire has no damager, so it yields null.
    if (this !is EntityDamageByEntityEvent) return null
    
    return when {
        // Arrows credit whoever shot them; a dispenser or skeleton shooter gives null.
        damager.type == EntityType.ARROW -> (damager as Arrow).shooter as? Player
        damager.type == EntityType.SPECTRAL_ARROW -> (damager as SpectralArrow).shooter as? Player
        // Any other damager type, such as a thrown trident, yields null.
        damager.type == EntityType.PLAYER -> damager as Player
        else -> null
    }
}
