/*
 * Drives a running minigame through load, start, finish and unload, looking it up in the factory
 * repository each time. On load it adds a crafting listener to every game, and a vehicle listener
 * to games implementing VehicleFeature. It then registers the whole listener list with the Bukkit
 * plugin manager. Unload reverses this: it unregisters listeners, cancels tasks and ends the game
 * in the repository before the game's asynchronous onMinigameUnload runs. The caller's callback
 * fires only after onMinigameUnload completes.
 */
package me.elmemex.surfEventsRemake.application.services

import me.elmemex.surfEventsRemake.abstractions.repository.MinigameFactoryRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameLifeCycleService
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.features.VehicleFeature
import me.elmemex.surfEventsRemake.lite.bukkit.listener.CraftingListener
import me.elmemex.surfEventsRemake.lite.bukkit.listener.VehicleListener

import org.bukkit.event.HandlerList

class MinigameLifeCycleServiceImpl: MinigameLifeCycleService {
    /**
     * Read once at construction, so a later change to the container's repository is not seen by
     * this service.
     */
    private val factoryRepository: MinigameFactoryRepository = Repositories.minigameFactoryRepository
    override fun onMinigameLoad(gameId: MinigameId) {
        val game = factoryRepository.getGameRunning(gameId)
        if (game != null) {
            // Each load call adds a new CraftingListener instance and registers the whole list
            // again, so loading the same game twice duplicates handlers.
            game.listeners.add(CraftingListener(game))
        }
        // The type check is false for null, and the smart cast lets VehicleListener receive the
        // game as a VehicleFeature.
        if(game is VehicleFeature){
            game.listeners.add(VehicleListener(game))
        }

        game?.listeners?.forEach { listener ->
            Services.loggerService.testing("Registering ${listener::class.simpleName}")
            SurfEvents.instance.server.pluginManager.registerEvents(listener, SurfEvents.instance)
        }
    }

    override fun onMinigameSkipToStarting(gameId: MinigameId) {
    }

    override fun onMinigameStart(gameId: MinigameId) {
        val game = factoryRepository.getGameRunning(gameId)
        factoryRepository.getGameRunning(gameId)?.onMinigameStart()
        game?.listeners?.forEach { listener ->
            Services.loggerService.testing("Listener present: ${listener::class.simpleName}")
        }
    }

    override fun unloadMinigame(gameId: MinigameId, onUnload: () -> Unit) {
        Services.loggerService.testing("[$gameId] unloadMinigame() called")

        val game = factoryRepository.getGameRunning(gameId)
        if (game == null) {
            Services.loggerService.testing("[$gameId] No running game found, aborting unload")
            return
        }

        // 1. Unregister listeners
        Services.loggerService.testing("[$gameId] Unregistering ${game.listeners.size} listeners")
        // unregisterAll removes every event handler of that listener instance, whatever events it
        // subscribed to.
        game.listeners.forEach { listener ->
            HandlerList.unregisterAll(listener)
        }

        // 2. cancel tasks
        Services.loggerService.testing("[$gameId] Cancelling tasks")
        game.tasks.cancelAllTasks()

        // 3. remove from factory IMMEDIATELY
        Services.loggerService.testing("[$gameId] Ending game in repository")
        // The local game reference is kept, so the unload hook below still runs after the
        // repository entry has been ended.
        factoryRepository.endGame(gameId)

        // 4. lifecycle cleanup
        Services.loggerService.testing("[$gameId] Calling onMinigameUnload()")
        // thenRun skips its action if onMinigameUnload completes exceptionally, in which case
        // onUnload is never invoked.
        game.onMinigameUnload().thenRun {
            Services.loggerService.testing("[$gameId] onMinigameUnload() completed")

            Services.loggerService.testing("[$gameId] Game completely unloaded")
            Services.loggerService.testing("[$gameId] Running onUnload callback")
            onUnload.invoke()
        }
    }

    override fun onMinigameFinish(gameId: MinigameId) {
        val game = factoryRepository.getGameRunning(gameId) ?: return
        // Cancelling first stops the game's scheduled tasks before its own finish hook runs.
        game.tasks.cancelAllTasks()
        factoryRepository.getGameRunning(gameId)?.onMinigameFinish()
    }



}
