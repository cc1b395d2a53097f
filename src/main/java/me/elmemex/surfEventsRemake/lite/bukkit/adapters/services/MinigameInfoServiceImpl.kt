/*
 * Answers display and player-count questions about a minigame. Name, description, type and icon
 * come from the game's config in the config repository, with a fixed fallback whenever the config
 * or its meta is missing. The two remaining-player counts read the running game from the factory
 * repository and compare its playing players with a threshold from its settings.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.services

import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class MinigameInfoServiceImpl: MinigameInfoService {
    override fun getMinigameName(gameId: MinigameId): String {
        // A missing config or meta block yields an empty name instead of null.
        return Repositories.configRepository.getConfig(gameId)?.meta?.displayName ?: ""
    }

    override fun getMinigameDescription(gameId: MinigameId): List<String> {
        return Repositories.configRepository.getConfig(gameId)?.meta?.displayDescription ?: emptyList()
    }

    override fun getMinigameType(gameId: MinigameId): String {
        Services.loggerService.testing("Trying to get minigameType for ${gameId.value}")
        return Repositories.configRepository.getConfig(gameId)?.meta?.eventType ?: ""
    }

    override fun getMinigameIconMaterial(gameId: MinigameId): String {
        // The icon name is uppercased before it is returned, and "COBBLESTONE" is the fallback
        // when none is set.
        return Repositories.configRepository.getConfig(gameId)?.meta?.displayIcon?.uppercase() ?: "COBBLESTONE"
    }

    override fun getRemainingToStart(gameId: MinigameId): Int {
        // Returns 0 when no game is running under this id.
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId) ?: return 0
        val online = game.players.playing().size
        val needed = game.config.settings.skipToStartingWith
        // Example: with skipToStartingWith 10 and 7 players playing the result is 3. With 12
        // playing, 10 - 12 = -2 is raised to 0.
        return (needed - online).coerceAtLeast(0)
    }

    override fun getRemainingToInitialize(gameId: MinigameId): Int {
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId) ?: return 0
        val online = game.players.playing().size
        val needed = game.config.settings.minimumPlayers
        // Same calculation as above, using minimumPlayers. For example, a minimum of 4 with 1
        // player playing gives 3.
        return (needed - online).coerceAtLeast(0)
    }
}
