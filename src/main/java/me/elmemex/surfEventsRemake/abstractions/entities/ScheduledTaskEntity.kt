/*
 * Contract for a cancellable task that also reports whether it has been cancelled.
 */
package me.elmemex.surfEventsRemake.abstractions.entities

interface ScheduledTaskEntity {
    val isCancelled: Boolean
    fun cancel()
}
