/*
 * Singleton key under which the boat race position-hold task is registered.
 */
package me.elmemex.surfEventsRemake.lite.games.boatrace

import me.elmemex.surfEventsRemake.abstractions.MinigameTasksId

object BoatRaceBlockMovementTaskId : MinigameTasksId
