/*
 * Runs the block party round cycle on scheduler delays counted in ticks. start sets the round
 * length and calls interval. After a wait, interval rebuilds the floor from a random schematic or
 * by spreading blocks, then calls startRound, which either ends the game on a win or hands each
 * playing player the chosen block and calls finishRound. After the round length, finishRound
 * removes the other blocks, shortens the next round and loops back to interval. Each scheduled
 * task is kept in a field and passed to game.tasks.triggerTask under its own id.
 */
package me.elmemex.surfEventsRemake.lite.games.blockparty

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.usecases.minigame.FinishMinigameIntent
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Managers
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services
import me.elmemex.surfEventsRemake.lite.bukkit.utils.ItemBuilder
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing
import me.elmemex.surfEventsRemake.lite.bukkit.utils.setItem

import org.bukkit.Material

class BlockPartyRoundManager(private val game: BlockPartyMinigame) {
    private val schedulerManager = Managers.schedulerManager
    private val loggerService = Services.loggerService
    
    /**
     * Each handle holds only the latest task of its stage and is overwritten every round.
     */
    private var intervalTask: ScheduledTaskEntity? = null
    private var startRoundTask: ScheduledTaskEntity? = null
    private var finishRoundTask: ScheduledTaskEntity? = null
    /**
     * Round length in ticks, set by start and lowered by finishRound; the same value times
     * finishRound and is passed to the audio-visual task.
     */
    var currentRoundTime = 0L

    /**
     * For example, a startingTime of 2.5 gives 50 ticks, because the product is truncated by
     * toInt.
     */
    fun start() {
        // seconds to ticks
        currentRoundTime = (game.startingTime * 20).toInt().toLong()
        interval()
    }

    private fun interval() {
        loggerService.testing("[INTERVAL] Scheduling interval task...")
        loggerService.testing("[INTERVAL] Interval time (seconds): ${game.intervalTime}")
        
        intervalTask =
            schedulerManager.runLater((game.intervalTime * 20).toInt().toLong()) {
                loggerService.testing("[INTERVAL] Interval triggered")
                loggerService.testing("[INTERVAL] useSchematics = ${game.useSchematics}")
                if(game.useSchematics) {
                    loggerService.testing("[INTERVAL] Using schematics")
                    val minLoc = game.corner1.getMinLocation(game.corner2)
                    loggerService.testing("[INTERVAL] Calculated min location: $minLoc")

                    val schematics = game.schematics
                    loggerService.testing("[INTERVAL] Available schematics: $schematics")

                    // A null or empty list reaches the "no schematic" branch.
                    val schematic = schematics?.randomOrNull()
                    loggerService.testing("[INTERVAL] Selected schematic: $schematic")

                    if (schematic != null) {
                        val fullPath = "games/${game.gameId.value}/schematics/$schematic"
                        loggerService.testing("[INTERVAL] Pasting schematic: $fullPath")
                        // The elvis branch also logs this message when schematicManager is null or
                        // pasteSchematic yields null, so in that case no paste happened.
                        game.schematicManager?.pasteSchematic(fullPath, minLoc)
                            ?: loggerService.testing("[INTERVAL] No schematic selected (null or empty list)")
                    } else {
                        loggerService.testing("[INTERVAL] No schematic selected (null or empty list)")
                    }
                } else {
                    loggerService.testing("[INTERVAL] Using spreadBlocks() instead of schematics")
                    game.spreadBlocks()
                }
                loggerService.testing("[INTERVAL] Starting round...")
                startRound()
            }
        loggerService.testing("[INTERVAL] Task scheduled: $intervalTask")
        game.tasks.triggerTask(BLOCKPARTYINTERVAL, intervalTask!!)
        loggerService.testing("[INTERVAL] Task registered in task manager")
    }

    private fun startRound() {
        // The win check runs before any further wait, and the winner is the first playing player,
        // so first() throws if no player is playing.
        if(game.checkWinCondition()) {
            loggerService.testing("Win condition was meet")
            game.finishGame(
                FinishMinigameIntent.SoloPlayer(game.players.playing().first().player),
                game.gameId
            )
        } else {
            startRoundTask =
                schedulerManager.runLater((game.intervalTime * 20).toInt().toLong()) {
                    loggerService.testing("Starting round")
                    game.antiTieActive = true
                    val sortedBlock =
                        game.getRandomBlock()
                    val itemMaterial =
                        try { Material.valueOf(sortedBlock) }
                        catch (e: Exception) { Material.COBBLESTONE }
                    val item = ItemBuilder(itemMaterial).build()
                    game.players.playing().forEach {
                        repeat(9) { i  ->
                            it.player.setItem(item, i)
                        }
                    }
                    // The finish is scheduled before the audio-visual task starts, and both get
                    // the same currentRoundTime.
                    finishRound(sortedBlock)
                    BlockPartyAudioVisualTask(game, schedulerManager, game.actionbarManager, game.audioManager).invoke(currentRoundTime)
                }
            game.tasks.triggerTask(BLOCKPARTYSTARTROUND, startRoundTask!!)
        }
    }

    private fun finishRound(block: String) {
        finishRoundTask =
            schedulerManager.runLater(currentRoundTime) {
                loggerService.testing("Current time is $currentRoundTime")
                loggerService.testing("Finishing round")
                game.removeOtherBlocks(block)
                game.players.playing().forEach { it.player.clearInventory()  }
                // The round shrinks by 5 ticks while it is at or above the minimum, so it can end
                // 5 ticks below it: with a minimumTime of 3 (60 ticks), 60 becomes 55 and then
                // stays.
                if(currentRoundTime >= (game.minimumTime * 20).toInt().toLong()) {
                    currentRoundTime -= 5
                }
                // The only exit from this cycle in this class is the win branch in startRound.
                interval()
            }
        game.tasks.triggerTask(BLOCKPARTYFINISHROUND, finishRoundTask!!)
    }

}
