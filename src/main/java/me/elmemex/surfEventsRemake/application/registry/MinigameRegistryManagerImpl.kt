/*
 * Maps minigame type names to factories that build minigame instances from a MinigameId. Register
 * lowercases each key. Create and gameExists look up the type for a MinigameId through
 * Services.minigameInfoService and lowercase it before matching.
 */
package me.elmemex.surfEventsRemake.application.registry

import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.services.MinigameRegistryManager
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

class MinigameRegistryManagerImpl : MinigameRegistryManager {
    private val games = mutableMapOf<String, (MinigameId) -> SurfEventsMinigame>()

    override fun register(id: String, factory: (MinigameId) -> SurfEventsMinigame) {
        // Registering the same name again, in any letter case, replaces the earlier factory.
        games[id.lowercase()] = factory;
    }

    override fun create(gameId: MinigameId): SurfEventsMinigame? {
        val type = Services.minigameInfoService.getMinigameType(gameId)
        val creator = games[type.lowercase()]
        // Returns null when no factory matches the type.
        return creator?.invoke(gameId)
    }

    override fun isTypeValid(id: String): Boolean {
        // The id is matched as given, without lowercasing, so only lowercase input can match a
        // stored key.
        return games.keys.contains(id)
    }

    override fun gameExists(gameId: MinigameId): Boolean {
        return games.containsKey(Services.minigameInfoService.getMinigameType(gameId).lowercase())
    }

}
