// Bukkit server stand-in: loads the plug-in that plugin.yml names; players join, chat and type commands at its console.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File pluginsFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<Player> players = new CopyOnWriteArrayList<>();
	public Server(File pluginsFolder){
		this.pluginsFolder = pluginsFolder;
		Bukkit.server = this;
	}
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	public BukkitScheduler getScheduler(){
		return scheduler;
	}
	/**
	 * Gives the live list; Bukkit's own server gives an unmodifiable view.
	 */
	public Collection<Player> getOnlinePlayers(){
		return players;
	}
	public void install(String name){
		enable(new JavaPlugin(), Map.of("name", name));
	}
	public void load() throws Exception {
		Map<String, Object> yaml = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		enable((JavaPlugin) Class.forName((String) yaml.get("main")).getDeclaredConstructor().newInstance(), yaml);
	}
	private void enable(JavaPlugin plugin, Map<String, Object> yaml){
		plugin.init(this, new PluginDescriptionFile(yaml), new File(pluginsFolder, (String) yaml.get("name")));
		pluginManager.enablePlugin(plugin);
	}
	public synchronized void join(String name, boolean op, boolean creative) throws Exception {
		Player player = new Player(this, name);
		player.setOp(op);
		player.setGameMode(creative ? GameMode.CREATIVE : GameMode.SURVIVAL);
		players.add(player);
		System.out.println("[INFO] " + name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}
	/**
	 * The chat event is fired synchronously on the caller's thread; Bukkit fires it
	 * asynchronously.
	 */
	public synchronized void chat(String name, String message) throws Exception {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent();
		pluginManager.callEvent(event);
		if(!event.isCancelled()){
			System.out.println("[INFO] <" + name + "> " + message);
		}
	}
	/**
	 * An unknown command is silently ignored here, and the result of onCommand is dropped, whereas
	 * Bukkit answers unknown commands and shows the command's usage when onCommand returns false.
	 */
	public synchronized void command(String name, String line){
		CommandSender sender = players.stream().filter(online -> online.getName().equals(name)).findFirst().map(CommandSender.class::cast).orElse(message -> System.out.println("[INFO] " + message));
		String[] words = line.split(" ");
		for(JavaPlugin plugin : pluginManager.getPlugins()){
			for(String command : plugin.getDescription().getCommands().keySet()){
				if(command.equalsIgnoreCase(words[0])){
					try {
						plugin.onCommand(sender, new Command(command), words[0], Arrays.copyOfRange(words, 1, words.length));
					} catch (Exception ex) {
						sender.sendMessage("An internal error occurred while attempting to perform this command");
					}
					return;
				}
			}
		}
	}
	public void kick(Player player, String reason){
		players.remove(player);
		System.out.println("[INFO] " + player.getName() + " was kicked: " + reason);
	}
	public synchronized void stop(){
		scheduler.shutdown();
		for(JavaPlugin plugin : pluginManager.getPlugins()){
			pluginManager.disablePlugin(plugin);
		}
	}
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		for(String name : args){
			server.install(name);
		}
		server.load();
		Scanner console = new Scanner(System.in);
		for(String line; console.hasNextLine() && !(line = console.nextLine()).equals("stop");){
			List<String> words = Arrays.asList(line.split(" "));
			try {
				if(words.get(0).equals("join")){
					server.join(words.get(1), words.contains("op"), words.contains("creative"));
				}
				else if(words.get(0).equals("chat")){
					server.chat(words.get(1), line.split(" ", 3)[2]);
				}
				else{
					server.command(words.get(0), line.substring(line.indexOf('/') + 1));
				}
			} catch (Exception ex) {
				System.out.println("[SEVERE] " + ex);
			}
		}
		server.stop();
	}
}
