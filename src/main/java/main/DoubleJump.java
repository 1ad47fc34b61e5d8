/*
 * Serves as the plugin's entry point: on enable it writes the default config, makes sure
 * players.yml exists, registers the doublejump command executor and the event listener, then names
 * the toggle item from config. The players file, its loaded YAML and the item are public fields
 * that the command and listener classes read and change, so all three share one per-player on/off
 * table.
 */
package main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class DoubleJump extends JavaPlugin {
	public File players = new File("plugins/DoubleJump/players.yml");
	public YamlConfiguration playerscfg = YamlConfiguration.loadConfiguration(players);
	public final String prefix = "[DoubleJump]";
	/**
	 * The item type comes from the numeric item.id setting; this one instance is what getitem
	 * hands out and what the interact handler matches with isSimilar.
	 */
	public final ItemStack item = new ItemStack(Material.getMaterial(this.getConfig().getInt("item.id")));
	public final ItemMeta itemmeta = item.getItemMeta();
	
	public void onEnable() {
		this.loadConfig();
		try {
			this.players.createNewFile();
		} catch (IOException e) {
			System.err.println(this.prefix + " \u00a74Couldn't create players file! Make sure the plugin directory exists or contact the developer!");
		}
		this.getCommands();
		new DoubleJumpEvents(this);
		itemmeta.setDisplayName(this.getConfig().getString("item.displayname"));
		item.setItemMeta(itemmeta);
	}
	
	/**
	 * Defaults config file.
	 */
	public void loadConfig() {
		// Copying defaults makes saveConfig write every bundled setting that config.yml lacks,
		// while keeping values already set.
		this.getConfig().options().copyDefaults(true);
		this.getConfig().options().header("Bukkit Dev Page: http://dev.bukkit.org/bukkit-plugins/double_jump/"
		+ "\nNOTE! Not all Effects are visual, look for their descriptions."
		+ "\nEffect Reference: http://jd.bukkit.org/rb/apidocs/org/bukkit/Effect.html"
		+ "\nSound Reference: http://jd.bukkit.org/rb/apidocs/org/bukkit/Sound.html");
		this.saveConfig();
	}
	
	/**
	 * Gets commands to be usable.
	 */
	public void getCommands() {
		this.getCommand("doublejump").setExecutor(new DoubleJumpCommands(this));
	}
}
