/*
 * Marker object that serves as the task id for the parkour position-check task.
 */
package me.elmemex.surfEventsRemake.lite.games.parkour

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object PARKOURPOSITION : MinigameTasksId
