/*
 * Holds the identifier under which the sumo duel timer is registered.
 */
package me.elmemex.surfEventsRemake.lite.games.sumo

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object SumoDuelTask : MinigameTasksId
