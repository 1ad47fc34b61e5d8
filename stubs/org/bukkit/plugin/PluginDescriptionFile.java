// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile extends YamlConfiguration {
	public PluginDescriptionFile(ClassLoader loader) {
		load(loader.getResourceAsStream("plugin.yml"));
	}

	/**
	 * Reads only the authors list, not Bukkit's single author key.
	 */
	public List<String> getAuthors() {
		return getStringList("authors");
	}

	public String getVersion() {
		return getString("version");
	}
}
