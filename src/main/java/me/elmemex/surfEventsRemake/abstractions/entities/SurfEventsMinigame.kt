/*
 * Abstract base for a minigame that, at construction, takes its config, its player, life-cycle and
 * task repositories, its features service and its elimination and finish use cases from the given
 * factory service. The player set and the state are not stored here; each access reads them from
 * the repositories, so they always match what those hold. Subclasses hook in through the open
 * members: the zero-timer check, the pre-countdown start, custom sidebars and player leave.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

import me.elmemex.surfEventsRemake.abstractions.config.MinigameConfig
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.features.DefaultOptions
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameLifeCycleRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigamePlayersRepository
import me.elmemex.surfEventsRemake.abstractions.repository.MinigameTaskRepository
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFactoryService
import me.elmemex.surfEventsRemake.abstractions.services.MinigameFeaturesService
import me.elmemex.surfEventsRemake.abstractions.sidebar.SidebarData
import me.elmemex.surfEventsRemake.abstractions.sidebar.SidebarLine
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameUseCase
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.HandleEliminationUseCase
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.services.MinigameLifeCycleServiceImpl
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

import org.bukkit.event.Listener

abstract class SurfEventsMinigame(
    val gameId: MinigameId,
    factoryService: MinigameFactoryService
) : MiniGameEntity, DefaultOptions {

    /**
     * Kotlin initialises properties in declaration order, and featuresService and gameTimer read
     * config, so this property must stay above them.
     */
    private val baseConfig = factoryService.injectDefaultConfig(gameId)

    val config: MinigameConfig
        get() = baseConfig

    val listeners: MutableSet<Listener> = mutableSetOf()
    override var allowCrafting: Boolean = false

    val playerRepository: MinigamePlayersRepository = factoryService.injectPlayerRepository()
    val lifeCycleRepository: MinigameLifeCycleRepository = factoryService.injectLifeCycleRepository()

    override val players: Set<MinigamePlayer>
        get() = playerRepository.getPlayers()

    override val state: MinigameState
        get() = lifeCycleRepository.getState()

    override val tasks: MinigameTaskRepository = factoryService.injectGameTaskRepository()

    override val featuresService: MinigameFeaturesService = factoryService.injectFeatureService(config.scoreboard.title)
    override val eliminatePlayer: HandleEliminationUseCase = factoryService.injectEliminationUseCase()
    override val finishGame: FinishMinigameUseCase = factoryService.injectFinishGameUseCase()

    /**
     * The timer starts at the product of the two settings, e.g. announcementTime 10 and
     * announcements 3 give 30.
     */
    private var gameTimer: Int = config.settings.announcementTime * config.settings.announcements
    val time: Int
        get() = gameTimer

    /**
     * Overwrites the timer with no range check; time only reads it.
     */
    fun updateTimer(timer: Int) {
        gameTimer = timer
    }

    open fun onTimerReachZero(): Boolean = true

    open fun onStartBeforeCountdown() {}

    /**
     * Builds one shared set of lines: each playing player's name at score 1, only when
     * showPlayersAliveList is on, plus the fixed "&0<empty>" line at 100 and the remaining-players
     * text at 99. Every player, playing or not, then gets a SidebarData holding that same set. For
     * example, 3 players with 2 playing give 4 lines and 3 entries.
     */
    open val playersAliveSidebarContent: Set<SidebarData>
        get() {
            val values = mutableSetOf<SidebarLine>()
            if (config.settings.showPlayersAliveList) {
                players.playing().forEach { player ->
                    values.add(SidebarLine(player.player.name, 1))
                }
            }
            values.add(SidebarLine("&0<empty>", 100))
            values.add(
                SidebarLine(
                    config.getString("scoreboard.remaining-players").placeholders(
                        "players" to players.playing().size.toString()
                    ),
                    99
                )
            )

            return players.map { player ->
                SidebarData(player.player.uuid, values)
            }.toSet()
        }

    open fun generateCustomSidebars(): Set<SidebarData> = emptySet()

    open fun onPlayerLeaveEvent(minigamePlayer: MinigamePlayer) {}

    /**
     * COUNTDOWN, RUNNING and FINISHING count as running; LOADING, WARMUP, STARTING and CANCELLING
     * do not.
     */
    val isRunning: Boolean
        get() = when (state) {
            MinigameState.RUNNING, MinigameState.FINISHING, MinigameState.COUNTDOWN -> true
            else -> false
        }

    /**
     * This service is created directly rather than taken from factoryService.
     */
    val minigameLifeCycleService: MinigameLifeCycleServiceImpl = MinigameLifeCycleServiceImpl()
}
