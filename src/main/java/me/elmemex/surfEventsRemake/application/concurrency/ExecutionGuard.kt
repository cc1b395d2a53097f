package me.elmemex.surfEventsRemake.application.concurrency

import java.util.UUID

/**
 * The set is not synchronized, so check-and-mark is atomic only when all callers share one thread.
 */
class ExecutionGuard {

    private val running = mutableSetOf<UUID>()

    // Returns true if the key is already running; otherwise marks it as running.
    fun isBlocked(key: UUID): Boolean {
        if (running.contains(key)) return true

        running.add(key)
        return false
    }

    /**
     * Removing a key that is not held does nothing.
     */
    fun release(key: UUID) {
        running.remove(key)
    }
}
