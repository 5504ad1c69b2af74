/*
 * Disables four plugins by name whenever they are found, and removes OP or creative mode from
 * online players whose names are not in the config lists Allowed-OPs and Allowed-Creative, then
 * kicks them. The same plugin-disable sequence runs at enable, in a repeating sync task, in the
 * CheckPoison command and on every player join. Each success sets one of four flags, which the
 * join handler reads to warn allowed OPs. Commands edit the two name lists in the loaded config
 * and save it, and the task and the join handler read those lists on every check.
 */
package com.dordera.APP;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own event listener, since onEnable registers this instance for
 * the handlers below.
 */
public final class Main extends JavaPlugin implements Listener {
	public static Main plugin;
	/**
	 * A flag becomes true once the matching plugin was disabled without an exception; no shown
	 * code resets any of them to false, so join warnings keep appearing for the life of this
	 * instance.
	 */
	Boolean HCB = false;
	Boolean NCPP = false;
	Boolean NCM = false;
	Boolean NB = false;
	protected UpdateChecker updateChecker;
	public void onEnable(){
		this.getServer().getPluginManager().registerEvents(this, this);
		PluginDescriptionFile pdfile = this.getDescription();
		this.getLogger().info(pdfile.getName() + " was enabled - version: " + pdfile.getVersion());
		// Copies bundled default values into the loaded config for keys it lacks, and the save
		// writes them to disk, so the keys read later (CheckUpdate, AutomaticCheck and the two
		// lists) exist on first run.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		updateChecker = new UpdateChecker(this, "http://dev.bukkit.org/bukkit-plugins/anti-poison-plugin/files.rss");
		    // The value must be exactly "Yes", and because && short-circuits, updateNeeded is only
		    // called when update checks are enabled.
		    if(this.getConfig().getString("CheckUpdate").equals("Yes") && updateChecker.updateNeeded()) {
		      this.getLogger().info("There is an update version " + updateChecker.getVersion() + " available.");
		        this.getLogger().info("To download go to: " + updateChecker.getLink());
		    }
		// disablePlugin throws when the named plugin is not installed
		try {
		    // Getting past this call means the plugin was found and disabling it did not throw;
		    // any exception at all is treated as the plugin being absent.
		    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("Hacked Client Blocker"));
		    this.getLogger().info("You DO have the Hacked Client Blocker poison plugin! Remove this plugin ASAP!");
		    HCB = true;
		} catch (Exception ex) {
			this.getLogger().info("You do not have the Hacked Client Blocker poison plugin!");
		}
		try {
		    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NoCheatPlusPlus"));
		    this.getLogger().info("You DO have the NoCheatPlusPlus poison plugin! Remove this plugin ASAP!");
		    NCPP = true;
		} catch (Exception ex) {
			this.getLogger().info("You do not have the NoCheatPlusPlus poison plugin!");
		}
		try {
		    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NoCheatMinus"));
		    this.getLogger().info("You DO have the NoCheatMinus poison plugin! Remove this plugin ASAP!");
		    NCM = true;
		} catch (Exception ex) {
			this.getLogger().info("You do not have the NoCheatMinus poison plugin!");
		}
		try {
		    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NodusBlock"));
		    this.getLogger().info("You DO have the NodusBlock poison plugin! Remove this plugin ASAP!");
		    NB = true;
		} catch (Exception ex) {
			this.getLogger().info("You do not have the NodusBlock poison plugin!");
		}
		// Starts with no delay and repeats every AutomaticCheck server ticks; at 20 ticks per
		// second, a value of 1200 runs the checks once a minute.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				for(Player allPlayers : getServer().getOnlinePlayers()){
				if(allPlayers.getPlayer().isOp()){
					// Matching uses List.contains, so names are compared exactly and
					// case-sensitively: an entry "steve" does not allow the player "Steve".
					if(getConfig().getList("Allowed-OPs").contains(allPlayers.getPlayer().getName())){
					}
					else{
						// Removing OP before kicking makes the change outlast the kick, so
						// rejoining does not restore it.
						allPlayers.getPlayer().setOp(false);
						allPlayers.getPlayer().kickPlayer("You aren't allowed to be OP.");
						getLogger().info(allPlayers.getName() + " is OP and isn't allowed to be.");
					}
				}
				// This check is independent of the OP check here, whereas the Check command and
				// the join handler only examine creative mode for players who are not OP.
				if(allPlayers.getPlayer().getGameMode() == GameMode.CREATIVE){
					if(getConfig().getList("Allowed-Creative").contains(allPlayers.getPlayer().getName())){
					}
					else{
						allPlayers.getPlayer().setGameMode(GameMode.SURVIVAL);
						allPlayers.getPlayer().kickPlayer("You aren't allowed to be Creative.");
						getLogger().info(allPlayers.getName() + " is creative and isn't allowed to be.");
					}
				}
				// Repeats the four detection steps from onEnable, logging a line for each plugin
				// on every pass.
				try {
				    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("Hacked Client Blocker"));
				    getLogger().info("You DO have the Hacked Client Blocker poison plugin! Remove this plugin ASAP!");
				    HCB = true;
				} catch (Exception ex) {
					getLogger().info("You do not have the Hacked Client Blocker poison plugin!");
				}
				try {
				    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NoCheatPlusPlus"));
				    getLogger().info("You DO have the NoCheatPlusPlus poison plugin! Remove this plugin ASAP!");
				    NCPP = true;
				} catch (Exception ex) {
					getLogger().info("You do not have the NoCheatPlusPlus poison plugin!");
				}
				try {
				    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NoCheatMinus"));
				    getLogger().info("You DO have the NoCheatMinus poison plugin! Remove this plugin ASAP!");
				    NCM = true;
				} catch (Exception ex) {
					getLogger().info("You do not have the NoCheatMinus poison plugin!");
				}
				try {
				    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NodusBlock"));
				    getLogger().info("You DO have the NodusBlock poison plugin! Remove this plugin ASAP!");
				    NB = true;
				} catch (Exception ex) {
					getLogger().info("You do not have the NodusBlock poison plugin!");
				}
			}
			}

			}, 0, this.getConfig().getInt("AutomaticCheck" ));
	}
	@Override
	public void onDisable(){
		PluginDescriptionFile pdfile = this.getDescription();
		this.getLogger().info(pdfile.getName() + " was disabled - version: " + pdfile.getVersion());
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Matches any command name starting with Add or Remove in any case; returning false makes
		// Bukkit show the command's usage and keeps the args[0] reads below from running without
		// an argument.
		if(args.length == 0 && cmd.getName().matches("(?i)(Add|Remove).*")){
			return false;
		}
		if (cmd.getName().equalsIgnoreCase("AllowedOPs")) {
			// Replies with whatever getString returns for the list key, not with a built list of
			// names.
			sender.sendMessage(this.getConfig().getString( "Allowed-OPs"));
		}
		else if(cmd.getName().equalsIgnoreCase("AllowedCreative")){
			sender.sendMessage(this.getConfig().getString( "Allowed-Creative"));
		}
		else if(cmd.getName().equalsIgnoreCase("AddOP")){
			// Adds the name with no duplicate check, so AddOP twice stores it twice; one RemoveOP
			// then removes only the first copy and the player stays allowed.
			List<Object> list = (List<Object>) this.getConfig().getList( "Allowed-OPs" );
			list.add( args[0] );	
			this.saveConfig();
		}
		else if(cmd.getName().equalsIgnoreCase("AddCreative")){
			List<Object> list = (List<Object>) this.getConfig().getList( "Allowed-Creative" );
			list.add( args[0] );	
			this.saveConfig();
		}
		else if (cmd.getName().equalsIgnoreCase("RemoveCreative")) {
			List<Object> list = (List<Object>) this.getConfig().getList( "Allowed-Creative" );
			// List.remove(Object) removes one matching entry, compared exactly and
			// case-sensitively, and does nothing if the name is absent.
			list.remove( args[0] );	
			this.saveConfig();
		}
		else if (cmd.getName().equalsIgnoreCase("RemoveOP")) {
			List<Object> list = (List<Object>) this.getConfig().getList( "Allowed-OPs" );
			list.remove( args[0] );	
			this.saveConfig();
		}
		else if(cmd.getName().equalsIgnoreCase("CheckPoison")){
			// Same detection as onEnable, but each plugin found is also reported to the sender in
			// red via the section-sign colour code.
			try {
			    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("Hacked Client Blocker"));
			    this.getLogger().info("You DO have the Hacked Client Blocker poison plugin! Remove this plugin ASAP!");
			    sender.sendMessage("§4You DO have the Hacked Client Blocker poison plugin! Remove this plugin ASAP!");
			    HCB = true;
			} catch (Exception ex) {
				this.getLogger().info("You do not have the Hacked Client Blocker poison plugin!");
			}
			try {
			    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NoCheatPlusPlus"));
			    this.getLogger().info("You DO have the NoCheatPlusPlus poison plugin! Remove this plugin ASAP!");
			    sender.sendMessage("§4You DO have the NoCheatPlusPlus poison plugin! Remove this plugin ASAP!");
			    NCPP = true;
			} catch (Exception ex) {
				this.getLogger().info("You do not have the NoCheatPlusPlus poison plugin!");
			}
			try {
			    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NoCheatMinus"));
			    this.getLogger().info("You DO have the NoCheatMinus poison plugin! Remove this plugin ASAP!");
			    sender.sendMessage("§4You DO have the NoCheatMinus poison plugin! Remove this plugin ASAP!");
			    NCM = true;
			} catch (Exception ex) {
				this.getLogger().info("You do not have the NoCheatMinus poison plugin!");
			}
			try {
			    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NodusBlock"));
			    this.getLogger().info("You DO have the NodusBlock poison plugin! Remove this plugin ASAP!");
			    sender.sendMessage("§4You DO have the NodusBlock poison plugin! Remove this plugin ASAP!");
			    NB = true;
			} catch (Exception ex) {
				this.getLogger().info("You do not have the NodusBlock poison plugin!");
			}

		}
		else if(cmd.getName().equalsIgnoreCase("Check")){
			// Runs one pass on demand; allowed players are reported to the sender, while unallowed
			// ones are stripped and kicked without any message to the sender.
			for(Player allPlayers : getServer().getOnlinePlayers()){
				if(allPlayers.getPlayer().isOp()){
					if(this.getConfig().getList("Allowed-OPs").contains(allPlayers.getPlayer().getName())){
						sender.sendMessage(allPlayers.getName() + " is OP and allowed to be.");
					}
					else{
						allPlayers.getPlayer().setOp(false);
						allPlayers.getPlayer().kickPlayer("You aren't allowed to be OP.");
					}
				}
				else if(allPlayers.getPlayer().getGameMode() == GameMode.CREATIVE){
					if(this.getConfig().getList("Allowed-Creative").contains(allPlayers.getPlayer().getName())){
						sender.sendMessage(allPlayers.getName() + " is creative and allowed to be.");
					}
					else{
						allPlayers.getPlayer().setGameMode(GameMode.SURVIVAL);
						allPlayers.getPlayer().kickPlayer("You aren't allowed to be Creative.");
					}
				}
			}
		return true; 
		}
		// Returns true for every other command name as well, so Bukkit never shows usage for them.
		return true; 
	}
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		// Runs at default priority and also receives events that are already cancelled, so it
		// clears a cancellation set by lower-priority handlers before later handlers see the
		// event.
		event.setCancelled(false);
	}
	@EventHandler
	public void playerLogin(PlayerJoinEvent event) throws InterruptedException{
		// Runs the detection again without logging, so the flags read below reflect any plugin
		// found up to this join.
		try {
		    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("Hacked Client Blocker"));
		    HCB = true;
		} catch (Exception ex) {
		}
		try {
		    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NoCheatPlusPlus"));
		    NCPP = true;
		} catch (Exception ex) {
		}
		try {
		    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NoCheatMinus"));
		    NCM = true;
		} catch (Exception ex) {
		}
		try {
		    Bukkit.getServer().getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("NodusBlock"));
		    NB = true;
		} catch (Exception ex) {
		}
	// Allowed OPs get the configured welcome message followed by one red warning for each flag
	// that is set; unallowed OPs lose OP and are kicked.
	if(event.getPlayer().isOp()){
		if(this.getConfig().getList("Allowed-OPs").contains(event.getPlayer().getName())){
			event.getPlayer().sendMessage(this.getConfig().getString("WelcomeMessage"));
			if(HCB){
				event.getPlayer().sendMessage("§4You have the HackedClientBlocker poison plugin! Remove this plugin ASAP!");
			}
			if(NCPP){
				event.getPlayer().sendMessage("§4You have the NoCheatPlusPlus poison plugin! Remove this plugin ASAP!");
			}
			if(NCM){
				event.getPlayer().sendMessage("§4You have the NoCheatMinus poison plugin! Remove this plugin ASAP!");
			}
			if(NB){
				event.getPlayer().sendMessage("§4You have the NodusBlock poison plugin! Remove this plugin ASAP!");
			}
		}
		else{
			event.getPlayer().setOp(false);
			event.getPlayer().kickPlayer("You aren't allowed to be OP.");
		}
	}
	else if(event.getPlayer().getGameMode() == GameMode.CREATIVE){
		// Only reached by non-OPs, so an allowed OP who joins in creative mode is never checked
		// against Allowed-Creative.
		if(this.getConfig().getList("Allowed-Creative").contains(event.getPlayer().getName())){
			event.getPlayer().sendMessage(this.getConfig().getString("WelcomeMessage"));
		}
		else{
			event.getPlayer().setGameMode(GameMode.SURVIVAL);
			event.getPlayer().kickPlayer("You aren't allowed to be Creative.");
		}
	}
}
}
