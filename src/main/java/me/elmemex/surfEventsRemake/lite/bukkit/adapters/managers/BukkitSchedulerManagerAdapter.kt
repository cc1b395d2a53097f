/*
 * Wraps the Bukkit scheduler so callers can queue work on the main thread or on async threads,
 * once, delayed or repeating, with each call returning a BukkitScheduledTaskAdapter around the
 * Bukkit task. The combined methods chain the two: an async stage runs first and, once it
 * finishes, queues its sync stage for the next tick through runNextTick. The guarded variants add
 * one ExecutionGuard, keyed by UUID and shared by all calls on this instance, which turns a call
 * away while its key is blocked and releases the key when the chain ends.
 */
package me.elmemex.surfEventsRemake.lite.bukkit.adapters.managers

import java.util.UUID

import me.elmemex.surfEventsRemake.abstractions.entities.ScheduledTaskEntity
import me.elmemex.surfEventsRemake.abstractions.managers.SchedulerManager
import me.elmemex.surfEventsRemake.application.concurrency.ExecutionGuard
import me.elmemex.surfEventsRemake.lite.bukkit.SurfEvents
import me.elmemex.surfEventsRemake.lite.bukkit.adapters.BukkitScheduledTaskAdapter
import me.elmemex.surfEventsRemake.lite.bukkit.containers.Services

import org.bukkit.Bukkit
import org.bukkit.scheduler.BukkitScheduler

class BukkitSchedulerManagerAdapter : SchedulerManager {

    private val scheduler: BukkitScheduler = Bukkit.getScheduler()
    private val guard = ExecutionGuard()

    override fun runNextTick(task: () -> Unit): ScheduledTaskEntity {
        val bukkitTask = scheduler.runTask(
            SurfEvents.instance,
            Runnable { task() }
        )
        return BukkitScheduledTaskAdapter(bukkitTask)
    }

    override fun runRepeating(
        delayTicks: Long,
        periodTicks: Long,
        task: () -> Unit
    ): ScheduledTaskEntity {
        // Delay and period are in server ticks: the first run comes after delayTicks, then one
        // every periodTicks until the task is cancelled.
        val bukkitTask = scheduler.runTaskTimer(
            SurfEvents.instance,
            Runnable { task() },
            delayTicks,
            periodTicks
        )
        return BukkitScheduledTaskAdapter(bukkitTask)
    }

    override fun runLater(
        delayTicks: Long,
        task: () -> Unit
    ): ScheduledTaskEntity {
        val bukkitTask = scheduler.runTaskLater(
            SurfEvents.instance,
            Runnable { task() },
            delayTicks
        )
        return BukkitScheduledTaskAdapter(bukkitTask)
    }

    override fun runAsync(task: () -> Unit): ScheduledTaskEntity {
        val bukkitTask = scheduler.runTaskAsynchronously(
            SurfEvents.instance,
            Runnable { task() }
        )
        return BukkitScheduledTaskAdapter(bukkitTask)
    }

    override fun runAsyncRepeating(
        delayTicks: Long,
        periodTicks: Long,
        task: () -> Unit
    ): ScheduledTaskEntity {
        val bukkitTask = scheduler.runTaskTimerAsynchronously(
            SurfEvents.instance,
            Runnable { task() },
            delayTicks,
            periodTicks
        )
        return BukkitScheduledTaskAdapter(bukkitTask)
    }

    // Execute async then sync next tick
    override fun runAsyncThenSync(
        async: () -> Unit,
        sync: () -> Unit
    ): ScheduledTaskEntity {
        return runAsync {
            async()
            // The returned task stands for the async stage only, so once this sync follow-up is
            // queued, cancelling that task does not stop it.
            runNextTick { sync() }
        }
    }

    // Execute async for a result, then pass it to sync next tick
    override fun <T> runAsyncThenSync(
        async: () -> T,
        sync: (T) -> Unit
    ): ScheduledTaskEntity {
        return runAsync {
            val result = async()
            runNextTick { sync(result) }
        }
    }

    override fun runGuardedAsyncThenSync(
        key: UUID,
        blocked: () -> Unit,
        async: () -> Unit,
        sync: () -> Unit
    ): ScheduledTaskEntity? {
        // When the guard reports the key as blocked, only the blocked callback runs and null is
        // returned, so no task is scheduled.
        if (guard.isBlocked(key)) {
            blocked()
            return null
        }
        return runAsync {
            try {
                async()
                // The key is released after sync even if sync throws, and an exception from sync
                // still propagates on the main thread.
                runNextTick { try { sync() } finally { guard.release(key) } }
            } catch (ex: Exception) {
                // If async throws, sync never runs and the key is released here instead; an
                // exception with a null message is logged as the text "null".
                Services.loggerService.error(ex.message.toString())
                guard.release(key)
            }
        }
    }

    override fun <RETURN> runGuardedAsyncThenSyncWithReturn(
        key: UUID,
        blocked: () -> Unit,
        async: () -> RETURN,
        sync: (RETURN) -> Unit
    ): ScheduledTaskEntity? {
        if (guard.isBlocked(key)) {
            blocked()
            return null
        }
        return runAsync {
            try {
                val result = async()
                runNextTick { try { sync(result) } finally { guard.release(key) } }
            } catch (ex: Exception) {
                Services.loggerService.error(ex.message.toString())
                guard.release(key)
            }
        }
    }
}
