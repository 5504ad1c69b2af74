// Bukkit API stand-in: the plug-ins by name and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	public Collection<JavaPlugin> getPlugins(){
		return plugins.values();
	}
	public JavaPlugin getPlugin(String name){
		return plugins.get(name);
	}
	public void enablePlugin(JavaPlugin plugin){
		plugins.put(plugin.getDescription().getName(), plugin);
		plugin.setEnabled(true);
	}
	/**
	 * A disabled plugin's handlers stay registered and still get events; Bukkit unregisters them.
	 */
	public void disablePlugin(JavaPlugin plugin){
		if(plugin.isEnabled()){
			System.out.println("[INFO] Disabling " + plugin.getDescription().getName());
			plugin.setEnabled(false);
		}
	}
	public void registerEvents(Listener listener, JavaPlugin plugin){
		for(Method method : listener.getClass().getMethods()){
			if(method.isAnnotationPresent(EventHandler.class)){
				handlers.put(method, listener);
			}
		}
	}
	/**
	 * Handlers run in registration order, with no priorities.
	 */
	public void callEvent(Object event) throws Exception {
		for(Map.Entry<Method, Listener> handler : handlers.entrySet()){
			if(handler.getKey().getParameterTypes()[0].isInstance(event)){
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}
}
