/*
 * Builds and wires the parts each minigame needs. loadMinigame creates a game through the registry
 * and stores it in the shared factory repository. The inject methods then supply its config, its
 * own repositories, a feature service and shared services or use cases. The three
 * inject*Repository methods construct a new object on every call, while the info service and use
 * cases come from the global containers and are the same objects for every game.
 * registerDefaultListeners reads the running game back from the factory repository, so a game must
 * already be stored there under its id.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.services

import me.elmemex.surfEventsRemake.abstractions.config.MinigameConfig
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameLifeCycleRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigamePlayersRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameTaskRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameTaskRepositoryImpl
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFeaturesService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameInfoService
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleEliminationUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.repository.MinigameLifeCycleRepositoryImpl
import me.elmemex.surfEventsRemake.application.repository.MinigamePlayerRepositoryImpl
import me.elmemex.surfEventsRemake.application.services.MinigameFeaturesServiceImpl
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.economy.BukkitEconomyFeature
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual.BukkitBossBarFeature
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.visual.BukkitScoreboardFeature
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Integrations
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.containers.UseCases
import me.elmemex.surfEventsRemake.lite.bukkit.listener.BuildingListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.DamageListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.HungerListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.InteractionListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.ItemDropListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.TeleportListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.UpdateSpawnPointListener
import me.elmemex.surfEventsRemake.lite.extra.music.MusicFeature
import org.bukkit.event.Listener

class MinigameFactoryServiceImpl: MinigameFactoryService {
    /**
     * An unknown gameId leaves the factory repository as it was and only logs an error. A game
     * whose canGameLoad() is false is not loaded, and false is returned.
     */
    override fun loadMinigame(gameId: MinigameId): Boolean {
        val newGame = Services.minigameRegistry.create(gameId)
        // A null game compares as not equal to false, so an unknown id does not exit here and
        // falls through to the elvis branch below.
        if (newGame?.canGameLoad() == false) return false
        newGame?.let {
            Repositories.minigameFactoryRepository.setNewGame(it)
        } ?: Services.loggerService.error("Invalid gameId ${gameId.value}")
        return true
    }

    override fun injectDefaultConfig(gameId: MinigameId): MinigameConfig {
        // Any game without its own config gets the config loaded from the resource named "parkour"
        // through returnBaseConfig.
        return Repositories.configRepository.getConfig(gameId) ?: returnBaseConfig()
    }

    override fun injectPlayerRepository(): MinigamePlayersRepository {
        // A new instance per call keeps each game's player data apart from other games.
        return MinigamePlayerRepositoryImpl()
    }

    override fun injectLifeCycleRepository(): MinigameLifeCycleRepository {
        return MinigameLifeCycleRepositoryImpl()
    }

    override fun injectGameTaskRepository(): MinigameTaskRepository {
        return MinigameTaskRepositoryImpl()
    }

    override fun injectFeatureService(sidebarTitle: String): MinigameFeaturesService {

        // Boss bar and scoreboard features are always built, and the scoreboard gets the caller's
        // sidebarTitle. Music and economy are passed as null when their canInstantiate() check
        // fails, so the features service must accept those slots being empty.
        return MinigameFeaturesServiceImpl(
            BukkitBossBarFeature(),
            BukkitScoreboardFeature(sidebarTitle),
            if (MusicFeature.canInstantiate()) MusicFeature(Services.loggerService) else null,
            if (BukkitEconomyFeature.canInstantiate()) Integrations.economy else null,
            Repositories.minigameFactoryRepository
        )
    }

    override fun registerDefaultListeners(gameId: MinigameId) {

        Services.loggerService.testing("registerDefaultListeners called | gameId=${gameId.value}")

        Services.loggerService.testing("Fetching running game instance for gameId=${gameId.value}")
        // The !! throws a NullPointerException if no running game is stored for gameId. Call this
        // only after the game has been placed in the factory repository.
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)!!

        Services.loggerService.testing("Game instance retrieved: ${game::class.simpleName}")

        // ---- DamageListener ----
        Services.loggerService.testing("Registering DamageListener")
        // Listeners are added in this fixed order: damage, hunger, item drop, interaction,
        // teleport, building, spawn point. Each one is built around the same game instance.
        registerListenerForGame(DamageListener(game), gameId)

        // ---- HungerListener ----
        Services.loggerService.testing("Registering HungerListener")
        registerListenerForGame(HungerListener(game), gameId)

        // ---- ItemDropListener ----
        Services.loggerService.testing("Registering ItemDropListener")
        registerListenerForGame(ItemDropListener(game), gameId)

        // ---- InteractionListener ----
        Services.loggerService.testing("Registering InteractionListener")
        registerListenerForGame(InteractionListener(game), gameId)

        // ---- TeleportListener ----
        Services.loggerService.testing("Registering TeleportListener")
        registerListenerForGame(TeleportListener(game), gameId)

        // ---- BuildingListener ----
        Services.loggerService.testing("Registering BuildingListener")
        registerListenerForGame(BuildingListener(game), gameId)

        // ---- SpawnPointListener ----
        Services.loggerService.testing("Registering SpawnPointListener")
        registerListenerForGame(UpdateSpawnPointListener(game), gameId)

        Services.loggerService.testing("All default listeners registered for gameId=${gameId.value}")
    }

    /**
     * This method only appends to the game's listeners collection and does not register anything
     * with the server itself. It looks the game up again by id, so the same non-null precondition
     * applies.
     */
    private fun registerListenerForGame(listener: Listener, gameId: MinigameId) {
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId)!!
        game.listeners.add(listener)
    }

    override fun injectMinigameInfoService(): MinigameInfoService {
        // Returns the container's shared instance rather than a new one, unlike the repository
        // inject methods.
        return Services.minigameInfoService
    }

    override fun injectEliminationUseCase(): HandleEliminationUseCase {
        return UseCases.eliminationUseCase
    }

    override fun injectFinishGameUseCase(): FinishMinigameUseCase {
        return UseCases.finishGameUseCase
    }

    private fun returnBaseConfig(): MinigameConfig {
        return Repositories.configRepository.getConfigFromResource("parkour")
    }
}
