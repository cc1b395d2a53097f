/*
 * Holds the identifier under which the pause between sumo duels is registered.
 */
package me.elmemex.surfEventsRemake.lite.games.sumo

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object SumoIntervalTask : MinigameTasksId
