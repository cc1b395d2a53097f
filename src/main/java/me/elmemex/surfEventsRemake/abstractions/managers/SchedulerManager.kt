/*
 * Schedules work on the next tick, after a delay, repeating, or off the main thread, and can chain
 * async work into a sync callback. In the generic form the async result is passed to that
 * callback. Each call returns a ScheduledTaskEntity handle.
 */
package me.elmemex.surfEventsRemake.abstractions.managers

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity

interface SchedulerManager {
    fun runNextTick(task: () -> Unit):ScheduledTaskEntity
    fun runRepeating(initialDelay:Long,period:Long,task: () -> Unit):ScheduledTaskEntity
    fun runLater(time:Long,action: () -> Unit):ScheduledTaskEntity
    fun runAsync(task: () -> Unit):ScheduledTaskEntity
    fun runAsyncRepeating(delayTicks:Long,periodTicks:Long,task: () -> Unit):ScheduledTaskEntity
    fun runAsyncThenSync(async: () -> Unit, sync: () -> Unit):ScheduledTaskEntity
    fun <T> runAsyncThenSync(async: () -> T, sync: (T) -> Unit):ScheduledTaskEntity
    /**
     * Takes a UUID key and a blocked callback that defaults to doing nothing, and may return no
     * task handle.
     */
    fun runGuardedAsyncThenSync(
        key: UUID,
        blocked: () -> Unit = {},
        async: () -> Unit,
        sync: () -> Unit,
    ):ScheduledTaskEntity?

    fun <RETURN> runGuardedAsyncThenSyncWithReturn(
        key: UUID,
        blocked: () -> Unit = {},
        async: () -> RETURN,
        sync: (RETURN) -> Unit,
    ):ScheduledTaskEntity?
}
