/*
 * Keeps a running game's sidebar current. invoke looks up the game once and starts a task that
 * repeats every 20 ticks with no initial delay, then registers that task with the game's tasks
 * under SCOREBOARD. Each run chooses the sidebar content from the game's state, builds a
 * SidebarData set, and passes it with gameId to the game's scoreboard feature.
 */
package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.SCOREBOARD
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.enums.MinigameState
import me.elmemex.surfEventsRemake.abstractions.sidebar.SidebarData
import me.elmemex.surfEventsRemake.abstractions.sidebar.SidebarLine
import me.elmemex.surfEventsRemake.abstractions.values.MinigameId
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Repositories
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.SidebarType

internal class ScoreboardTask(val gameId: MinigameId) {
    private val schedulerManager = Managers.schedulerManager

    private var task: ScheduledTaskEntity? = null

    operator fun invoke() {
        val gameRunning = Repositories.minigameFactoryRepository.getGameRunning(gameId)
        val scoreboardFeature = gameRunning?.featuresService?.scoreboard()

        Services.loggerService.testing("[SidebarTask] Tick update triggered.")

        // The game and its feature are captured once, before scheduling, so every run works on
        // that same instance. If no game was found, each run returns at once.
        task = schedulerManager.runRepeating(0, 20) {
            if(gameRunning == null) return@runRepeating

            // WARMUP and STARTING always show the configured warmup lines. Other states use the
            // game's own sidebarType, and a null one skips this run.
            val sidebarType = if(gameRunning.state == MinigameState.WARMUP || gameRunning.state == MinigameState.STARTING) {
                SidebarType.WarmupContent(gameRunning.config.scoreboard.warmupLines)
            }
            else {
                gameRunning.sidebarType ?: return@runRepeating
            }

            val sidebar = when(sidebarType) {
                is SidebarType.WarmupContent -> {
                    // Warmup scores fall with the line order, between the prefix at 100 and the
                    // suffix at 0. For three lines, indexes 0, 1 and 2 get scores 8, 7 and 6.
                    val size = sidebarType.content.size
                    val finalContent = mutableSetOf<SidebarLine>()

                    // Prefix
                    finalContent.add(SidebarLine("&1<empty>", 100))

                    // Content
                    sidebarType.content.mapIndexed { index, line ->
                        finalContent.add(SidebarLine(line, size + 5 - index))
                    }

                    // Suffix
                    finalContent.add(SidebarLine("&0<empty>", 0))

                    // Every player in the game gets the same line set.
                    gameRunning.players.map { SidebarData(
                        playerId = it.player.uuid,
                        content = finalContent
                    )
                    }.toSet()
                }
                is SidebarType.PlayersAlive -> gameRunning.playersAliveSidebarContent

                is SidebarType.Custom -> gameRunning.generateCustomSidebars()
            }

            scoreboardFeature?.updateSidebar(sidebar, gameId)
        }

        gameRunning?.tasks?.triggerTask(SCOREBOARD, task!!)
    }
}
