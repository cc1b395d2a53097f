/*
 * Singleton task id marking the game timer task among MinigameTasksId keys.
 */
package me.elmemex.surfEventsRemake.abstractions

object GAMETIMER : MinigameTasksId
