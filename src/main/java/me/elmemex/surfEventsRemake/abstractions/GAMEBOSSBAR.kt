/*
 * Singleton task id marking the game boss bar task among MinigameTasksId keys.
 */
package me.elmemex.surfEventsRemake.abstractions

object GAMEBOSSBAR : MinigameTasksId
