// Stand-in for the Spigot 1.12.2 server (see README.md): runs repeating tasks as the server's ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<long[]> dueAndPeriod = new ArrayList<>();
    private long currentTick;

    /**
     * @return the task's id
     */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        dueAndPeriod.add(new long[]{currentTick + delay, period});
        return tasks.size();
    }

    /**
     * One tick passes: each task that is due runs.
     */
    public void tick() {
        currentTick++;
        for (int i = 0; i < tasks.size(); i++) {
            long[] timing = dueAndPeriod.get(i);
            if (timing[0] <= currentTick) {
                timing[0] = currentTick + timing[1];
                tasks.get(i).run();
            }
        }
    }
}
