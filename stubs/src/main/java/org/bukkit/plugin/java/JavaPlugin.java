// Bukkit API stand-in: the base of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;
	public void init(Server server, PluginDescriptionFile description, File dataFolder){
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = new Logger(description.getName(), null) {
			public void log(LogRecord record){
				System.out.println("[" + record.getLevel() + "] [" + getName() + "] " + record.getMessage());
			}
		};
	}
	public Server getServer(){
		return server;
	}
	public PluginDescriptionFile getDescription(){
		return description;
	}
	public Logger getLogger(){
		return logger;
	}
	public FileConfiguration getConfig(){
		if(config == null){
			config = new FileConfiguration(getClass().getResourceAsStream("/config.yml"), new File(dataFolder, "config.yml"));
		}
		return config;
	}
	public void saveConfig(){
		getConfig().save();
	}
	public boolean isEnabled(){
		return enabled;
	}
	/**
	 * Runs onEnable or onDisable on every call; Bukkit does so only when the state changes.
	 */
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
		if(enabled){
			onEnable();
		}
		else{
			onDisable();
		}
	}
	public void onEnable(){
	}
	public void onDisable(){
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
