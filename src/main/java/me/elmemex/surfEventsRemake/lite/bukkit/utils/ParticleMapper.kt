/*
 * Translates between the plugin's particle enum and Bukkit particles through one fixed table and
 * its inverse. A value missing from the table throws IllegalStateException.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.utils

import me.elmemex.surfEventsRemake.abstractions.enums.ParticleEnum

import org.bukkit.Particle

class ParticleMapper {
    private val toBukkit = mapOf(
        ParticleEnum.EXPLOSION to Particle.EXPLOSION,
        ParticleEnum.FLAME to Particle.FLAME,
        ParticleEnum.SMOKE to Particle.SMOKE,
        ParticleEnum.HEART to Particle.HEART,
        ParticleEnum.CLOUD to Particle.CLOUD,
        ParticleEnum.FIREWORK to Particle.FIREWORK
    )

    /**
     * Built from the forward table, so both directions stay in sync, which relies on every Bukkit
     * value appearing once.
     */
    private val toEnum = toBukkit.entries.associate { (k, v) -> v to k }

    fun fromEnumToBukkit(particleEnum: ParticleEnum) =
        toBukkit[particleEnum] ?: error("No Bukkit mapping for $particleEnum")

    fun fromBukkitToEnum(particle: Particle) =
        toEnum[particle] ?: error("No enum mapping for $particle")
}
