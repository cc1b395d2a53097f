/*
 * Schedules the paintball invincibility and tie-break timers and registers each one with
 * game.tasks under its own key object. Delays are given in seconds and converted to ticks by
 * multiplying by 20, so an invincibleTime of 3 gives 60 ticks.
 */
package me.elmemex.surfEventsRemake.lite.games.paintball

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import java.util.UUID

/**
 * Gerencia tasks de invencibilidade e tie-break.
 */
class PaintballRoundManager(
    private val game: PaintballMinigame
) {
    private val scheduler = Managers.schedulerManager

    /**
     * Each new call overwrites this field, so only the most recently scheduled task is held here.
     */
    private var invincibleTask: ScheduledTaskEntity? = null
   private var tieBreakTask: ScheduledTaskEntity? = null

    fun startInvincible(playerUuid: UUID) {
        invincibleTask = scheduler.runLater(game.invincibleTime * 20L) {
            game.clearInvincible(playerUuid)
        }
        game.tasks.triggerTask(PaintballInvencible, invincibleTask!!)
    }

    fun startTieBreak(delaySeconds: Int) {
        tieBreakTask = scheduler.runLater(delaySeconds.toLong() * 20L) {
            // No paintball, empate é sem vencedor
            game.finishGame(
                FinishMinigameIntent.NoWinners,
                game.gameId
            )
        }
        game.tasks.triggerTask(PaintballTieBreak, tieBreakTask!!)
    }
}
