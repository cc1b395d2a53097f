/*
 * Identifier under which the sumo game registers its repeating height-check task.
 */
package me.elmemex.surfEventsRemake.lite.games.sumo

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object SumoPositionTask: MinigameTasksId
