package me.elmemex.surfEventsRemake.lite.bukkit.features

import me.elmemex.surfEventsRemake.abstractions.entities.LocationEntity

/**
 * Feature that can be added to any game for deathmatch functionality
 */
interface DeathmatchFeature {
    val enabled: Boolean
    val spawn: LocationEntity
    val startingMsg: String
    val delay: Int
    /**
     * Mutable so the game can flip into deathmatch once it starts.
     */
    var isInDeathmatch: Boolean
    
    fun onStartDeathmatch()
}
