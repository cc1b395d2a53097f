/*
 * Contract for spawning a given number of particles of a ParticleEnum kind at a location.
 */
package me.elmemex.surfEventsRemake.abstractions.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity
import me.elmemex.surfEventsRemake.abstractions.enums.ParticleEnum

interface ParticleAdapter {
    fun spawnParticles(locationEntity: LocationEntity, particleEnum: ParticleEnum, amount: Int)
}
