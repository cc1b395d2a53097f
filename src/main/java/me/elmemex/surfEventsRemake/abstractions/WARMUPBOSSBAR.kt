/*
 * Singleton task id marking the warmup boss bar task among MinigameTasksId keys.
 */
package me.elmemex.surfEventsRemake.abstractions

object WARMUPBOSSBAR : MinigameTasksId
