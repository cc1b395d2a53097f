/*
 * Drives the warmup boss bar of one running minigame. Invoking the object looks the game up,
 * starts a repeating scheduled job that rebuilds the bar title from the game's time and the number
 * of players still missing, and hands that job to the game's task registry under WARMUPBOSSBAR. If
 * the game is not running, nothing is scheduled.
 */
package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.WARMUPBOSSBAR
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.entities.SurfEventsMinigame
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.application.utils.placeholders
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class WarmupBossBarTask(val gameId: MinigameId) {

    private val schedulerManager: SchedulerManager = Managers.schedulerManager

    private var task: ScheduledTaskEntity? = null

    operator fun invoke() {
        val game = Repositories.minigameFactoryRepository.getGameRunning(gameId) ?: return

        val lobbyMessage = game.config.bossbar.lobbyMessage
        val startingMessage = game.config.bossbar.startingMessage

        // Runs with no initial delay and then every 20 ticks, reading game.time and the player
        // count fresh on each run.
        task = schedulerManager.runRepeating(0L, 20L) {
            val delay = game.time
            val requiredPlayers = getMinigameRequiredPlayersToStart(game)
            // The starting message is used only once no players are missing and it is not blank.
            // For example, with skipToStartingWith 8 and 5 playing, 3 are missing, so the lobby
            // message is used with %remaining_players% set to 3.
            val content =
                (if (requiredPlayers <= 0 && startingMessage.isNotBlank()) startingMessage else lobbyMessage).placeholders(
                    "delay" to delay.toString(),
                    "remaining_players" to requiredPlayers.toString()
                )

            game.featuresService.bossBar().updateBossBarTitle(content, game.config.getString("bossbar.color"))
        }

        game.tasks.triggerTask(WARMUPBOSSBAR, task!!)
    }

    private fun getMinigameRequiredPlayersToStart(game: SurfEventsMinigame): Int {
        val amount = game.players.playing().size
        val starting = game.config.settings.skipToStartingWith

        // Floors the result at zero, so 10 playing against a threshold of 8 gives 0 and not -2.
        return (starting - amount).coerceAtLeast(0)
    }

}
