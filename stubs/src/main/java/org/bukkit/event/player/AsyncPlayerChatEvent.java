// Bukkit API stand-in: a chat line, shown unless cancelled.
package org.bukkit.event.player;

/**
 * Holds only the cancelled flag; Bukkit's also carries player, message and format.
 */
public class AsyncPlayerChatEvent {
	private boolean cancelled;
	public boolean isCancelled(){
		return cancelled;
	}
	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
}
