/*
 * Keeps an in-memory map from MinigameTasksId to ScheduledTaskEntity: triggerTask stores a task
 * under its id, and both cancel methods call cancel on stored tasks before dropping them from the
 * map.
 */
package me.elmemex.surfEventsRemake.abstractions.repository

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId
import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity

internal class MinigameTaskRepositoryImpl: MinigameTaskRepository {

    private var gameTasks: MutableMap<MinigameTasksId, ScheduledTaskEntity> = mutableMapOf()

    override fun cancelTask(task: MinigameTasksId) {
        // The ?. call turns an unknown id into a no-op.
        gameTasks[task]?.cancel()
        gameTasks.remove(task)
    }

    override fun triggerTask(id: MinigameTasksId, task: ScheduledTaskEntity) {
        gameTasks[id] = task
    }

    override fun cancelAllTasks() {
        gameTasks.forEach { it.value.cancel() }
        gameTasks.clear()
    }
}
