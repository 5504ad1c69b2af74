// Bukkit API stand-in: a plug-in's config.yml over the defaults in its jar, read and written with snakeyaml.
package org.bukkit.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> defaults;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final File file;
	private boolean copyDefaults;
	public FileConfiguration(InputStream defaults, File file){
		this.defaults = new Yaml().load(defaults);
		this.file = file;
		if(file.exists()){
			try {
				values.putAll(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath())));
			} catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}
	}
	public FileConfiguration options(){
		return this;
	}
	public void copyDefaults(boolean copyDefaults){
		this.copyDefaults = copyDefaults;
	}
	/**
	 * Only top-level keys are looked up; Bukkit also resolves dotted paths such as a.b.
	 */
	private Object get(String path){
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}
	public String getString(String path){
		return Objects.toString(get(path), null);
	}
	public List<?> getList(String path){
		return (List<?>) get(path);
	}
	public int getInt(String path){
		// A path found neither in the file nor in the defaults throws here, where Bukkit gives 0.
		return ((Number) get(path)).intValue();
	}
	public void save(){
		Map<String, Object> yaml = new LinkedHashMap<>();
		if(copyDefaults){
			yaml.putAll(defaults);
		}
		yaml.putAll(values);
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml().dump(yaml));
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
