// Stand-in for the Paper API: org.bukkit.scheduler.BukkitScheduler (sync tasks run on the server's tick, async ones on a thread pool).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Paper declares BukkitScheduler as an interface with more methods than these; here it is a class
 * whose sync tasks move on only when tick is called.
 */
public class BukkitScheduler {
    /** One tick lasts 50 ms; async delays and periods are counted in real time. */
    private static final long MILLIS_PER_TICK = 50L;

    private final Server server;
    private final AtomicInteger ids = new AtomicInteger();
    private final List<Task> pending = new ArrayList<>();
    private final List<Task> asyncTasks = new ArrayList<>();
    private final ScheduledExecutorService asyncExecutor;
    private long currentTick;

    public BukkitScheduler(Server server) {
        this.server = server;
        AtomicInteger threads = new AtomicInteger();
        ThreadFactory factory = r -> {
            Thread thread = new Thread(r, "Scheduler async #" + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        this.asyncExecutor = Executors.newScheduledThreadPool(4, factory);
    }

    // Sync tasks

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0L);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1L);
    }

    /** Runs first after delay ticks (at the earliest the next tick), then every period ticks; a period below 1 runs it once. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        checkEnabled(plugin);
        // A period of 0 runs the task once here, while Paper treats a period of 0 as one tick and
        // repeats it.
        Task scheduled = new Task(ids.incrementAndGet(), plugin, task, true, period);
        synchronized (pending) {
            scheduled.nextRun = currentTick + Math.max(1L, delay);
            pending.add(scheduled);
        }
        return scheduled;
    }

    // Async tasks

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return runTaskLaterAsynchronously(plugin, task, 0L);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return runTaskTimerAsynchronously(plugin, task, delay, -1L);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        checkEnabled(plugin);
        Task scheduled = new Task(ids.incrementAndGet(), plugin, task, false, period);
        synchronized (asyncTasks) {
            asyncTasks.add(scheduled);
        }
        long delayMillis = Math.max(0L, delay) * MILLIS_PER_TICK;
        // As with sync tasks, a period of 0 runs once here, where Paper repeats it every tick.
        if (period > 0) {
            scheduled.future = asyncExecutor.scheduleAtFixedRate(scheduled::runAsync, delayMillis, period * MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
        } else {
            scheduled.future = asyncExecutor.schedule(scheduled::runAsync, delayMillis, TimeUnit.MILLISECONDS);
        }
        return scheduled;
    }

    // Control

    public void cancelTask(int taskId) {
        for (Task task : allTasks()) {
            if (task.id == taskId) {
                task.cancel();
            }
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : allTasks()) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }

    public boolean isQueued(int taskId) {
        for (Task task : allTasks()) {
            if (task.id == taskId && !task.isCancelled()) {
                return true;
            }
        }
        return false;
    }

    private List<Task> allTasks() {
        List<Task> all = new ArrayList<>();
        synchronized (pending) {
            all.addAll(pending);
        }
        synchronized (asyncTasks) {
            all.addAll(asyncTasks);
        }
        return all;
    }

    /**
     * Advances one tick and runs the sync tasks due by now, in the order they fell due (then in
     * the order they were scheduled). A task scheduled while this runs waits for a later tick.
     */
    public void tick() {
        // tick, awaitAsyncTasks and shutdown have no counterpart in Paper's scheduler.
        List<Task> due = new ArrayList<>();
        synchronized (pending) {
            currentTick++;
            for (Task task : pending) {
                if (!task.isCancelled() && task.nextRun <= currentTick) {
                    due.add(task);
                }
            }
            due.sort(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
        }
        for (Task task : due) {
            if (task.isCancelled()) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable e) {
                server.out.println("[console] Task #" + task.id + " for " + task.owner.getName() + " generated an exception: " + e);
                e.printStackTrace(server.out);
            }
            synchronized (pending) {
                if (task.period > 0 && !task.isCancelled()) {
                    task.nextRun = currentTick + task.period;
                } else {
                    task.cancelled = true;
                }
            }
        }
        synchronized (pending) {
            pending.removeIf(Task::isCancelled);
        }
    }

    public long getCurrentTick() {
        synchronized (pending) {
            return currentTick;
        }
    }

    /**
     * Waits until no one-shot async task is waiting or running (repeating ones are not waited
     * for), or the time is up. Returns whether they all finished. For the host and tests.
     */
    public boolean awaitAsyncTasks(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            boolean busy = false;
            synchronized (asyncTasks) {
                for (Task task : asyncTasks) {
                    if (task.period <= 0 && !task.isCancelled()) {
                        busy = true;
                        break;
                    }
                }
            }
            if (!busy) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(5);
        }
    }

    /** Stops the async threads (on server stop). */
    public void shutdown() {
        for (Task task : allTasks()) {
            task.cancel();
        }
        asyncExecutor.shutdownNow();
    }

    private static void checkEnabled(Plugin plugin) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (!plugin.isEnabled()) {
            // Paper throws IllegalPluginAccessException here rather than IllegalStateException.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
    }

    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final boolean sync;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;
        private volatile ScheduledFuture<?> future;

        Task(int id, Plugin owner, Runnable runnable, boolean sync, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        void runAsync() {
            if (cancelled) {
                return;
            }
            try {
                runnable.run();
            } catch (Throwable e) {
                server.out.println("[console] Async task #" + id + " for " + owner.getName() + " generated an exception: " + e);
                e.printStackTrace(server.out);
            } finally {
                if (period <= 0) {
                    finish();
                }
            }
        }

        private void finish() {
            cancelled = true;
            synchronized (asyncTasks) {
                asyncTasks.remove(this);
            }
        }

        @Override public int getTaskId() { return id; }
        @Override public Plugin getOwner() { return owner; }
        @Override public boolean isSync() { return sync; }
        @Override public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() {
            cancelled = true;
            ScheduledFuture<?> f = future;
            if (f != null) {
                f.cancel(false);
            }
            if (!sync) {
                synchronized (asyncTasks) {
                    asyncTasks.remove(this);
                }
            }
        }
    }
}
