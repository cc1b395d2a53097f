/*
 * Holds one shared instance of each use case listed here, each typed by its interface and built
 * with its no-argument implementation, so callers fetch behaviour through this single object
 * instead of constructing implementations themselves. Kotlin creates the object on its first
 * access and then sets its properties in declaration order. Every property is a var, so code
 * anywhere can swap in another implementation at runtime. Readers that go through the property
 * afterward see the new instance, while any reference copied out earlier keeps pointing at the old
 * one.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.containers

import me.elmemex.surfEventsRemake.abstractions.usecases.config.HandleConfigEditInputUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.config.StartConfigEditModeUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.config.UpdateConfigValueUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.CacheAllMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.CreateMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.LoadMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.ReloadPluginUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.factory.ToggleMinigameScheduleUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.ForceJoinMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleEliminationUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleNewSpectatorUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandlePlayerJoinMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.RemovePlayerFromEventUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.StartGameWarmupUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.StartMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.utils.RestorePlayerSnapshotUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.OpenMenuUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.visual.UpdateMenuUseCase
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.config.HandleConfigEditInputUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.config.StartConfigEditModeUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.config.UpdateConfigValueUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory.CacheAllMinigameUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory.CreateMinigameUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory.LoadMinigameUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory.ReloadPluginUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.factory.ToggleMinigameScheduleUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame.FinishMinigameUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame.ForceJoinMinigameUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame.HandleEliminationUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame.HandleNewSpectatorUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame.HandlePlayerJoinMinigameUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame.RemovePlayerFromEventUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame.StartGameWarmupUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.minigame.StartMinigameUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.utils.RestorePlayerSnapshotUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.visual.OpenMenuUseCaseImpl
import me.elmemex.surfEventsRemake.abstractions.usecasesimpl.visual.UpdateMenuUseCaseImpl

/**
 * As a Kotlin object this is a process-wide singleton, so every caller shares the same use case
 * instances and any state those instances keep between calls.
 */
object UseCases {
    /**
     * Property names do not always match their interface names (here a plural name against a
     * singular type), so search by type when tracing where an implementation is used.
     */
    var cacheAllMinigamesUseCase: CacheAllMinigameUseCase = CacheAllMinigameUseCaseImpl()
    var handlePlayerJoinMinigameUseCase: HandlePlayerJoinMinigameUseCase = HandlePlayerJoinMinigameUseCaseImpl()
    var loadMinigameUseCase: LoadMinigameUseCase = LoadMinigameUseCaseImpl()
    /**
     * Typed as HandleNewSpectatorUseCase despite the shorter property name, so any replacement
     * assigned here must implement that interface.
     */
    var newSpectatorUseCase: HandleNewSpectatorUseCase = HandleNewSpectatorUseCaseImpl()
    var restorePlayerSnapshotUseCase: RestorePlayerSnapshotUseCase = RestorePlayerSnapshotUseCaseImpl()
    var removePlayerFromEventUseCase: RemovePlayerFromEventUseCase = RemovePlayerFromEventUseCaseImpl()
    /**
     * Holds the FinishMinigameUseCase under a Game rather than Minigame name, and the same drift
     * appears on eliminationUseCase and forceJoinUseCase below.
     */
    var finishGameUseCase: FinishMinigameUseCase = FinishMinigameUseCaseImpl()
    var eliminationUseCase: HandleEliminationUseCase = HandleEliminationUseCaseImpl()
    var startMinigameUseCase: StartMinigameUseCase = StartMinigameUseCaseImpl()
    var openMenuUseCase: OpenMenuUseCase = OpenMenuUseCaseImpl()
    var forceJoinUseCase: ForceJoinMinigameUseCase = ForceJoinMinigameUseCaseImpl()
    var createMinigameUseCase: CreateMinigameUseCase = CreateMinigameUseCaseImpl()
    /**
     * Unlike most neighbours this property has no UseCase suffix, as with updateConfigValue and
     * handleConfigInput below, and startEditionModeUseCase also differs from its
     * StartConfigEditModeUseCase type.
     */
    var startWarmup: StartGameWarmupUseCase = StartGameWarmupUseCaseImpl()
    var reloadPluginUseCase: ReloadPluginUseCase = ReloadPluginUseCaseImpl()
    var toggleSchedulerUseCase: ToggleMinigameScheduleUseCase = ToggleMinigameScheduleUseCaseImpl()
    /**
     * Config editing is spread across this property, handleConfigInput and
     * startEditionModeUseCase. Callers see only the declared interface type, so a replacement
     * needs only to satisfy that interface and not extend the Impl class.
     */
    var updateConfigValue: UpdateConfigValueUseCase = UpdateConfigValueUseCaseImpl()
    var handleConfigInput: HandleConfigEditInputUseCase = HandleConfigEditInputUseCaseImpl()
    var updateMenuUseCase: UpdateMenuUseCase = UpdateMenuUseCaseImpl()
    /**
     * The last property to be initialised. Every implementation here is built without arguments,
     * so none of them is handed another use case through its constructor.
     */
    var startEditionModeUseCase: StartConfigEditModeUseCase = StartConfigEditModeUseCaseImpl()
}
