/*
 * Singleton task id marking the countdown task among MinigameTasksId keys.
 */
package me.elmemex.surfEventsRemake.abstractions

object COUNTDOWN : MinigameTasksId
