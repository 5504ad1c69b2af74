// Bukkit API stand-in: a player; what he is sent is printed.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private boolean op;
	private GameMode gameMode = GameMode.SURVIVAL;
	public Player(Server server, String name){
		this.server = server;
		this.name = name;
	}
	public Player getPlayer(){
		return this;
	}
	public String getName(){
		return name;
	}
	public boolean isOp(){
		return op;
	}
	public void setOp(boolean op){
		this.op = op;
	}
	public GameMode getGameMode(){
		return gameMode;
	}
	public void setGameMode(GameMode gameMode){
		this.gameMode = gameMode;
	}
	public void sendMessage(String message){
		System.out.println("[to " + name + "] " + message);
	}
	/**
	 * Only drops and prints; no quit event fires.
	 */
	public void kickPlayer(String message){
		server.kick(this, message);
	}
}
