// Bukkit API stand-in: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;
	public PluginDescriptionFile(Map<String, Object> yaml){
		this.yaml = yaml;
	}
	public String getName(){
		return (String) yaml.get("name");
	}
	public String getVersion(){
		// A missing version gives "null", where Bukkit rejects the plugin.yml.
		return String.valueOf(yaml.get("version"));
	}
	public Map<String, Object> getCommands(){
		return (Map<String, Object>) yaml.getOrDefault("commands", Map.of());
	}
}
