/*
 * Runs tasks on the server thread: one at the next tick, or a queue of steps, each a given number
 * of ticks after the one before.
 */
package pdx.mantlecore.task;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class TaskQueue {

    private final List<Integer> delays = new ArrayList<>();
    private final List<Runnable> steps = new ArrayList<>();

    public static void runSync(Plugin plugin, Runnable runnable) {
        Bukkit.getScheduler().runTask(plugin, runnable);
    }

    public TaskQueue thenRun(int ticks, Runnable runnable) {
        delays.add(ticks);
        steps.add(runnable);
        return this;
    }

    public void execute(Plugin plugin) {
        long delay = 0;
        for (int i = 0; i < steps.size(); i++) {
            delay += delays.get(i);
            Bukkit.getScheduler().runTaskLater(plugin, steps.get(i), delay);
        }
    }

}
