/*
 * Keeps scheduled tasks keyed by MinigameTasksId so they can be registered, cancelled one at a
 * time or cancelled all together.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity

interface MinigameTaskRepository {
    fun cancelTask(task: MinigameTasksId)

    fun triggerTask(id: MinigameTasksId, task: ScheduledTaskEntity)
    fun cancelAllTasks()
}
