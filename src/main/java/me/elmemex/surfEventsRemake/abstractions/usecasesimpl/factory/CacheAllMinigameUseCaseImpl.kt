/*
 * Fills the shared minigame registry with seven type keys, each tied to a lambda that builds that
 * game from the argument the registry passes in plus the shared factory service. Nothing is built
 * here; only the constructors are stored, so a game object appears later, when the registry calls
 * the lambda for a key.
 */
package me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory

import me.elmemex.surfEventsRemake.abstractions.usecases.factory.CacheAllMinigameUseCase
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.games.blockparty.BlockPartyMinigame
import me.elmemex.surfEventsRemake.lite.games.boatrace.BoatRaceMinigame
import me.elmemex.surfEventsRemake.lite.games.paintball.PaintballMinigame
import me.elmemex.surfEventsRemake.lite.games.parkour.ParkourMinigame
import me.elmemex.surfEventsRemake.lite.games.spleef.SpleefMinigame
import me.elmemex.surfEventsRemake.lite.games.sumo.SumoMinigame
import me.elmemex.surfEventsRemake.lite.games.topkiller.TopKillerMinigame

class CacheAllMinigameUseCaseImpl : CacheAllMinigameUseCase {

    /**
     * Both services are read from Services when this object is constructed, so those containers
     * must already be set up by then.
     */
    private val minigameRegistryManager = Services.minigameRegistry
    private val factoryService = Services.minigameFactoryService

    override fun invoke() {
        minigameRegistryManager.register("parkour") { ParkourMinigame(it, factoryService) }
        minigameRegistryManager.register("blockparty") { BlockPartyMinigame(it, factoryService) }
        minigameRegistryManager.register("boatrace") { BoatRaceMinigame(it, factoryService) }
        minigameRegistryManager.register("paintball") { PaintballMinigame(it, factoryService) }
        minigameRegistryManager.register("spleef") { SpleefMinigame(it, factoryService) }
        minigameRegistryManager.register("sumo") { SumoMinigame(it, factoryService) }
        minigameRegistryManager.register("topkiller") { TopKillerMinigame(it, factoryService) }
    }

}
