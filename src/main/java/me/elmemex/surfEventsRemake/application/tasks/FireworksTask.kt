/*
 * Singleton id under which the finishing phase registers its firework task.
 */
package me.elmemex.surfEventsRemake.application.tasks

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object FireworksTask: MinigameTasksId
