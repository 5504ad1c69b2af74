// Bukkit API stand-in: runs plug-ins' tasks in turn with the server's work; a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	/**
	 * Returns no task id, unlike Bukkit's int.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period){
		executor.scheduleAtFixedRate(() -> {
			synchronized(plugin.getServer()){
				task.run();
			}
		}, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}
	public void shutdown(){
		executor.shutdownNow();
	}
}
