/*
 * Key under which the health-drain repeating task is registered in game.tasks.
 */
package me.elmemex.surfEventsRemake.lite.games.spleef

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object SpleefHealthDecreaseTask : MinigameTasksId
