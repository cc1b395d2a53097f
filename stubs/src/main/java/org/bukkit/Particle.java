// Stand-in for the Paper API's Particle.
package org.bukkit;

/**
 * Only a few of Bukkit's particles are here.
 */
public enum Particle {
    EXPLOSION,
    FLAME,
    SMOKE,
    HEART,
    CLOUD,
    FIREWORK
}
