/*
 * Handles /doublejump: no arguments prints author and version, help lists subcommands, getitem
 * gives the toggle item, toggle flips the sender's on/off flag in players.yml, and reload rereads
 * both config files. Per-player flags live in the plugin's shared playerscfg, which the join
 * handler seeds with true, so toggle only works for names already present as keys there.
 */
package main;

import java.io.IOException;

import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class DoubleJumpCommands implements CommandExecutor {
	private DoubleJump plugin;
	
	/**
	 * DoubleJumpCommands gets the commands from the plugin.
	 * @param plugin Instance of the DoubleJump class.
	 */
	public DoubleJumpCommands(DoubleJump plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Called when a command is used.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("doublejump")) {
			if (args.length == 0) {
				sender.sendMessage(new String[] { "\u00A76----------------------------------------------------------------", "\u00A76Author: \u00A77" + plugin.getDescription().getAuthors(), "\u00A76Version: \u00A77" + plugin.getDescription().getVersion(),
						"\u00A76/dj help - \u00A77Shows commands!", "\u00A76----------------------------------------------------------------" });
				return true;
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("getitem")) {
					if (sender instanceof Player) {
						Player p = (Player) sender;
						// Players without the permission and console senders get no message; the
						// branch still returns true.
						if (p.hasPermission("doublejump.getitem")) {
							p.getInventory().addItem(plugin.item);
						}
					}
					return true;
				} else if (args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(new String[] { "\u00A76----------------------------------------------------------------", "\u00A76/dj help - \u00A77 Shows help page!", "\u00A76/dj toggle - \u00A77Toggles doublejump for yourself!",
							"\u00A76/dj reload - \u00A77Reloads config!", "\u00A76/dj getitem - \u00A77Gives you the toggle item!", "\u00A76----------------------------------------------------------------" });
					return true;
				} else if (args[0].equalsIgnoreCase("toggle")) {
					if (sender instanceof Player) {
						Player p = (Player) sender;
						if (!p.hasPermission("doublejump.toggle")) {
							p.sendMessage("\u00A7cYou don't have permission!");
							return true;
						}
						// Keys are matched ignoring case, so a stored name differing only in case
						// still counts; the key's own spelling is what gets rewritten.
						for (String name : plugin.playerscfg.getKeys(false)) {
							if (name.equalsIgnoreCase(p.getName())) {
								if (plugin.playerscfg.getBoolean(name)) {
									plugin.playerscfg.set(name, false);
									plugin.playerscfg.options().copyDefaults(true);
									// Creative players keep their normal flight when double jump
									// is turned off.
									if (p.getGameMode() != GameMode.CREATIVE)
										p.setAllowFlight(false);
									try {
										plugin.playerscfg.save(plugin.players);
									} catch (IOException e) {
										System.err.println(this.plugin.prefix + " \u00a74Couldn't save player data to file for player \u00a77" + p.getName() + "\u00a74!");
									}
									p.sendMessage("\u00A76Toggled Doublejump to: \u00A77" + false);
									return true;
								} else {
									plugin.playerscfg.set(name, true);
									plugin.playerscfg.options().copyDefaults(true);
									// Flight is granted at once; the move handler withdraws it
									// again if the player is falling or standing in a blocked
									// liquid.
									p.setAllowFlight(true);
									try {
										plugin.playerscfg.save(plugin.players);
									} catch (IOException e) {
										System.err.println(this.plugin.prefix + " \u00a74Couldn't save player data to file for player \u00a77" + p.getName() + "\u00a74!");
									}
									p.sendMessage("\u00A76Toggled Doublejump to: \u00A77" + true);
									return true;
								}
							}
						}
						// Reached when no key matches the player's name; returning false makes the
						// server show the command's usage text.
						return false;
					} else {
						// Console senders fall through to the final return false after this
						// message.
						sender.sendMessage(this.plugin.prefix + "\u00a74You can't use this command in console!");
					}
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("doublejump.reload")) {
						// Only config.yml and players.yml are reread; the boost effect, sound and
						// toggle item name were fixed when the plugin enabled, so edits to them
						// are not picked up here.
						plugin.reloadConfig();
						try {
							plugin.playerscfg.load(plugin.players);
						} catch (IOException | InvalidConfigurationException e) {
							sender.sendMessage(this.plugin.prefix + " \u00a74Could not reload players.yml!");
						}
						// Sent even when players.yml failed to load.
						sender.sendMessage("\u00a7a" + this.plugin.prefix + " Config reloaded!");
					} else {
						sender.sendMessage("\u00a7cYou don't have permission!");
					}
					return true;
				}
			} else {
				// Two or more arguments only get a pointer to the help page.
				sender.sendMessage("\u00a7c/dj help");
				return true;
			}
		}
		return false;
	}
}
