// Stand-in for the Bukkit API: tasks run as the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
	private final Map<Integer, long[]> times = new HashMap<Integer, long[]>();
	private long now;
	private int lastId;

	/**
	 * Period 0 makes a one-shot task here, while Bukkit runs a repeating task with period 0 every
	 * tick.
	 */
	public int scheduleSyncRepeatingTask(Object plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, task);
		times.put(lastId, new long[] { now + Math.max(delay, 1), period });
		return lastId;
	}

	public int scheduleSyncDelayedTask(Object plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void tick(long ticks) {
		for (long end = now + ticks; now < end;) {
			now++;
			for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
				long[] time = times.get(id);
				if (tasks.containsKey(id) && time[0] == now) {
					time[0] += time[1];
					(time[1] > 0 ? tasks.get(id) : tasks.remove(id)).run();
				}
			}
		}
	}
}
