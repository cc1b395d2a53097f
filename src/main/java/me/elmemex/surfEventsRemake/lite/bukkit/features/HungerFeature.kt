package me.elmemex.surfEventsRemake.lite.bukkit.features

import me.elmemex.surfEventsRemake.abstractions.entities.MinigamePlayer

import org.bukkit.event.entity.FoodLevelChangeEvent

/**
 * Feature for handling hunger/food mechanics
 */
interface HungerFeature {
    
    /**
     * Handle food level changes
     */
    fun onFoodLevelChange(minigamePlayer: MinigamePlayer, event: FoodLevelChangeEvent)
}
