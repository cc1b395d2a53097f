/*
 * A fixed set of particle kinds, such as explosion and flame.
 */
package me.elmemex.surfEventsRemake.abstractions.enums

enum class ParticleEnum {
    EXPLOSION, FLAME, SMOKE, HEART, CLOUD, FIREWORK
}
