package me.elmemex.surfEventsRemake.lite.extra.papi

import me.clip.placeholderapi.expansion.PlaceholderExpansion

import me.elmemex.surfEventsRemake.abstractions.entities.toStringFormat
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.enums.getWeekDayName
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.config.MainConfigPlaceholders
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.OfflinePlayer

/**
 * The plug-in's PlaceholderAPI expansion, read as %surfevents_<params>%: the current game and its
 * state, and the next scheduled event. Without a game or a scheduled event each value is the
 * no-game text; unknown params give null, so PlaceholderAPI leaves them as they are.
 */
class PapiImplementation : PlaceholderExpansion() {

    private val factoryRepository = Repositories.minigameFactoryRepository
    private val scheduleRepository = Repositories.minigameScheduleRepository
    private val minigameInfoService = Services.minigameInfoService

    /**
     * This is the placeholder prefix, as in %surfevents_current_game%. Renaming it changes every
     * placeholder in use.
     */
    override fun getIdentifier(): String = "surfevents"

    override fun getAuthor(): String = "elmemex"

    /**
     * Taken from the plug-in's description, so it always matches the loaded jar.
     */
    override fun getVersion(): String = SurfEvents.instance.description.version

    /**
     * Kept registered across PlaceholderAPI reloads, since the plug-in registers it only once on
     * startup.
     */
    override fun persist(): Boolean = true

    /**
     * player is never read: every value is the same for all players, and a null player works.
     */
    override fun onRequest(player: OfflinePlayer?, params: String): String? {
        // The first running game counts as the current one.
        val currentGame = factoryRepository.gamesRunning().values.firstOrNull()
        val nextEvent = scheduleRepository.getNextMinigameScheduled()

        // Params are matched case-insensitively, so %surfevents_Current_Game% gives the same
        // value.
        return when (params.lowercase()) {
            "current_game" -> currentGame?.let { minigameInfoService.getMinigameName(it.gameId) }
                ?: MainConfigPlaceholders.NO_GAME
            "current_state" -> currentGame?.let { getStateName(it.state) } ?: MainConfigPlaceholders.NO_GAME
            // A random slot shows the random name, as /event next does.
            "next_event" -> nextEvent?.let {
                if (it.gameId == MinigameId("random")) MainConfigPlaceholders.RANDOM_NAME
                else minigameInfoService.getMinigameName(it.gameId)
            } ?: MainConfigPlaceholders.NO_GAME
            // An everyday slot has no weekday name, so it gives an empty text.
            "next_event_day" -> nextEvent?.datetime?.day?.getWeekDayName() ?: MainConfigPlaceholders.NO_GAME
            "next_event_time" -> nextEvent?.datetime?.toStringFormat() ?: MainConfigPlaceholders.NO_GAME
            else -> null
        }
    }

    /**
     * The when covers every MinigameState, so a new state fails to compile until it gets a text
     * here.
     */
    private fun getStateName(state: MinigameState): String {
        return when (state) {
            MinigameState.LOADING -> MainConfigPlaceholders.LOADING
            MinigameState.WARMUP -> MainConfigPlaceholders.WARMUP
            MinigameState.STARTING -> MainConfigPlaceholders.STARTING
            MinigameState.COUNTDOWN -> MainConfigPlaceholders.COUNTDOWN
            MinigameState.RUNNING -> MainConfigPlaceholders.RUNNING
            MinigameState.FINISHING -> MainConfigPlaceholders.FINISHING
            MinigameState.CANCELLING -> MainConfigPlaceholders.CANCELLING
        }
    }
}
