/*
 * Runs an action-bar countdown with a xylophone tick for every playing player. Each invoke sizes
 * the bar from the given time, schedules a self-cancelling repeating task kept in a field, then
 * registers it with the game under BLOCKPARTYAUDIOVISUAL.
 */
package me.elmemex.surfEventsRemake.lite.games.blockparty

import me.elmemex.surfEventsRemake.abstractions.adapters.ActionbarAdapter
import me.elmemex.surfEventsRemake.abstractions.adapters.AudioAdapter
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.lite.bukkit.utils.playing

class BlockPartyAudioVisualTask(
    private val game: BlockPartyMinigame,
    private val schedulerManager: SchedulerManager,
    private val actionbarAdapter: ActionbarAdapter,
    private val audioAdapter: AudioAdapter
) {

    operator fun invoke(currentTime: Long) {
        // Segments are currentTime / 20, at least one so the ratio below never divides by zero;
        // e.g. 100 gives 5.
        var size = (currentTime / 20).toInt().coerceAtLeast(1)
        val totalSize = size

        // Shrinking countdown bar, one segment per second, colored by remaining share
        audioVisualTask = schedulerManager.runRepeating(initialDelay = 0L, period = 20L) {
            // With 5 segments the runs show 5/5 and 4/5 green, 3/5 and 2/5 yellow, 1/5 red.
            val color = when {
                size / totalSize.toDouble() > 0.66 -> "<green>"
                size / totalSize.toDouble() > 0.33 -> "<yellow>"
                else -> "<red>"
            }
            val sizeString = color + "❚".repeat(size)
            for (player in game.players.playing()) {
                actionbarAdapter.sendActionbar(player.player, sizeString)
                audioAdapter.sendAudioEffect(player.player.uuid, "block.note_block.iron_xylophone")
            }
            // Shrinks one segment per run and cancels once none remain, so the last bar shown has
            // one segment.
            if (size >= 1) size--
            if (size == 0) audioVisualTask?.cancel()
        }
        game.tasks.triggerTask(
            BLOCKPARTYAUDIOVISUAL, audioVisualTask!!
        )
    }


    /**
     * Each invoke overwrites this with its newly scheduled task.
     */
    private var audioVisualTask: ScheduledTaskEntity? = null
}
