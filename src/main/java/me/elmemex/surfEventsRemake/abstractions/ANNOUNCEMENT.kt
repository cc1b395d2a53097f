/*
 * Singleton task id marking the announcement task among MinigameTasksId keys.
 */
package me.elmemex.surfEventsRemake.abstractions

object ANNOUNCEMENT : MinigameTasksId
