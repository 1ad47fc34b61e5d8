// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile extends YamlConfiguration {
	public PluginDescriptionFile(ClassLoader loader) {
		load(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
	}

	public List<String> getAuthors() {
		return getStringList("authors");
	}

	public String getVersion() {
		return getString("version");
	}
}
