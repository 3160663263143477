/* Part of the stand-in for the Paper 1.16.5 server: runs tasks on server ticks; async tasks run off the tick thread. */
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final ExecutorService asyncPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    private class Task implements BukkitTask, Runnable {

        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private final boolean async;
        private long nextRun;
        private volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.async = async;
            this.nextRun = currentTick + Math.max(0, delay);
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                Bukkit.getLogger().log(Level.WARNING, "Task of " + plugin.getName() + " threw", e);
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
        Task task = new Task(plugin, runnable, delay, period, async);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0, false);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0, false);
    }

    /** A period under 1 runs every tick. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period repeats every tick in this stub, whereas CraftBukkit turns only a
        // period of 0 into 1 and runs a task with a negative period just once.
        return schedule(plugin, task, delay, Math.max(1, period), false);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period), true);
    }

    /** One server tick: runs every task that is due, in the order it was scheduled. */
    public void mainThreadHeartbeat() {
        long tick;
        synchronized (this) {
            tick = ++currentTick;
        }
        for (Task task : tasks) {
            if (task.cancelled || task.nextRun > tick) {
                continue;
            }
            if (task.period > 0) {
                task.nextRun = tick + task.period;
            } else {
                tasks.remove(task);
            }
            if (task.async) {
                asyncPool.execute(task);
            } else {
                task.run();
            }
        }
    }
}
