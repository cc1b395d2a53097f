/*
 * Spawns particles at a location by mapping the particle enum to a Bukkit particle and the
 * location to a Bukkit location, then spawning them in that location's world.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual

import me.elmemex.surfEventsRemake.abstractions.adapters.ParticleAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.enums.ParticleEnum
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.toBukkitLocation
import me.elmemex.surfEventsRemake.lite.bukkit.utils.ParticleMapper

class BukkitParticleAdapter : ParticleAdapter {
    val parser = ParticleMapper()

    override fun spawnParticles(locationEntity: LocationEntity, particleEnum: ParticleEnum, amount: Int) {
        val particle = parser.fromEnumToBukkit(particleEnum)
        val location = locationEntity.toBukkitLocation()
        // Spawning through the world shows the particles to nearby players rather than to one
        // chosen player.
        location.world.spawnParticle(
            particle,
            location,
            amount
        )
    }
}
