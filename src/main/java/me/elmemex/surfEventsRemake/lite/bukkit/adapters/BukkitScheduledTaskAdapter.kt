package me.elmemex.surfEventsRemake.lite.bukkit.adapters

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import org.bukkit.scheduler.BukkitTask

/**
 * Handle over a Bukkit task; cancelling it cancels the task on the Bukkit scheduler.
 */
class BukkitScheduledTaskAdapter(private val task: BukkitTask) : ScheduledTaskEntity {
    /**
     * Read from the Bukkit task on each access, so a task cancelled through another handle also
     * reports true here.
     */
    override val isCancelled: Boolean
        get() = task.isCancelled

    override fun cancel() {
        task.cancel()
    }
}
