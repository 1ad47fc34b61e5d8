/*
 * Turns the client's flight toggle into a double jump. The move handler grants flight while an
 * enabled, permitted player stands on a block in a listed world; pressing jump again raises a
 * toggle-flight event, which is cancelled and replaced by a velocity boost. During the boost the
 * name sits in playernames and a repeating task in tasks plays the effect until landing, then a
 * delayed task in cooldowntasks blocks new boosts for the configured time. Fall damage while
 * boosted is removed or scaled.
 */
package main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;

public class DoubleJumpEvents implements Listener {
	private DoubleJump plugin;
	/**
	 * Names of players currently mid-boost; while present, the move handler leaves their flight
	 * alone and the fall damage rules apply.
	 */
	ArrayList<String> playernames = new ArrayList<String>();
	/**
	 * Player name to scheduler id of the repeating landing check, kept so the task can cancel
	 * itself or be cancelled on quit.
	 */
	HashMap<String, Integer> tasks = new HashMap<String, Integer>();
	/**
	 * The presence of a key alone means the player is still cooling down; the value is the delayed
	 * task's id.
	 */
	HashMap<String, Integer> cooldowntasks = new HashMap<String, Integer>();
	private Effect effect;
	private Sound sound;
	private boolean effectsucceed = false;
	private boolean soundsucceed = false;

	/**
	 * DoubleJumpEvents gets the events from the plugin.
	 * 
	 * @param plugin
	 *            Instance of the DoubleJump class.
	 */
	public DoubleJumpEvents(DoubleJump plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin); // Registers the events.
		// A boost.effect of NONE stops on the first pass with a null effect, which the boost task
		// treats as no effect; otherwise the name is compared with each Effect constant ignoring
		// case.
		for (Effect e : Effect.values()) {
			if (plugin.getConfig().getString("boost.effect").equalsIgnoreCase("NONE")) {
				this.effect = null;
				System.out.println(plugin.prefix + " Didn't load an effect! You can change this in config file!");
				this.effectsucceed = true;
				break;
			} else if (plugin.getConfig().getString("boost.effect").equalsIgnoreCase(e.toString())) {
				effect = e;
				System.out.println(plugin.prefix + " Successfully loaded effect " + e.toString());
				this.effectsucceed = true;
				break;
			}
		}
		// No constant matched, so an unknown name falls back to SMOKE rather than to no effect;
		// sounds below follow the same rule.
		if (!this.effectsucceed) {
			this.effect = Effect.SMOKE;
			System.out.println(plugin.prefix + " \u00a74Couldn't find your named effect! Restored default value!");
		}
		for (Sound s : Sound.values()) {
			if (plugin.getConfig().getString("boost.sound").equalsIgnoreCase("NONE")) {
				this.sound = null;
				System.out.println(plugin.prefix + " Didn't load a sound! You can change this in config file!");
				this.soundsucceed = true;
				break;
			} else if (plugin.getConfig().getString("boost.sound").equalsIgnoreCase(s.toString())) {
				this.sound = s;
				System.out.println(plugin.prefix + " Successfully loaded sound " + s.toString());
				this.soundsucceed = true;
				break;
			}
		}
		if (!this.soundsucceed) {
			this.sound = Sound.PISTON_EXTEND;
			System.err.println(plugin.prefix + " \u00a74Couldn't find your named sound! Restored default value!");
		}
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (this.playernames.contains(p.getName())) {
			return;
		}
		// Names missing from players.yml read as false, so players not yet seeded by the join
		// handler are skipped.
		if (plugin.playerscfg.getBoolean(p.getName()) == false)
			return; // If they're disabled, don't do anything else.
		if ((!p.getGameMode().equals(GameMode.CREATIVE)) && (!p.isFlying())) {
			// A move from y 70.4 to 70.1 gives -0.3, so flight is withdrawn mid-fall; only level
			// or upward moves reach the ground check.
			if (e.getTo().getY() - e.getFrom().getY() < 0.0D) { // Disable flight while they're falling.
				p.setAllowFlight(false);
				return;
			}
			if (!p.getLocation().subtract(0.0D, 1.0D, 0.0D).getBlock().getType().equals(Material.AIR)) { // If the player is standing on a block.
				p.getLocation().add(0.0D, 1.0D, 0.0D);
				// When allowinliquids is false, being in lava or water, still or flowing, removes
				// flight even on solid ground.
				if (!plugin.getConfig().getBoolean("allowinliquids")
						&& (p.getLocation().getBlock().getType().equals(Material.LAVA)
						|| p.getLocation().getBlock().getType().equals(Material.STATIONARY_LAVA)
						|| p.getLocation().getBlock().getType().equals(Material.WATER)
						|| p.getLocation().getBlock().getType().equals(Material.STATIONARY_WATER))) {
					p.setAllowFlight(false);
					return;
				}
				if (plugin.getConfig().getBoolean("enabled")) {
					if (!p.hasPermission("doublejump.use"))
						return; // If the player doesn't have permission, stop.
					if (!plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName()))
						return; // If the player is not in an enabled world, stop.
					p.setAllowFlight(true); // Allow flight.
				}
			}
		}
	} // EventHandler: PlayerMoveEvent

	@EventHandler
	public void onPlayerTryFly(PlayerToggleFlightEvent e) {
		final Player p = e.getPlayer();
		// A key here means the delayed cooldown task has not run yet, so the toggle is cancelled
		// and the player told to wait.
		if (this.cooldowntasks.containsKey(p.getName())) {
			p.sendMessage("\u00A76" + plugin.prefix + " \u00A77You have to wait for the cooldown!");
			e.setCancelled(true);
			return;
		}
		if (plugin.playerscfg.getBoolean(p.getName()) == false) {
			return;
		}
		if (p.getGameMode() != GameMode.CREATIVE) {
			// Cancelling stops real flight, and revoking it means no second boost until the move
			// handler grants flight again on the ground.
			e.setCancelled(true);
			p.setAllowFlight(false);
			p.setFlying(false);
			// The look direction is scaled by boost.forwardmultiplier and its Y replaced by
			// boost.upwards; a level look (1, 0, 0) with multiplier 1.5 and upwards 1.0 gives
			// (1.5, 1.0, 0).
			p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getDouble("boost.forwardmultiplier")).setY(plugin.getConfig().getDouble("boost.upwards")));
			this.playernames.add(p.getName());
			// Runs every 2 ticks from now, so landing is checked ten times a second while the
			// effect trails the player.
			this.tasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				public void run() {
					if (DoubleJumpEvents.this.effect != null) {
						p.getWorld().playEffect(p.getLocation(), effect, 4);
					}
					if (p.isOnGround()) {
						// On landing the task cancels itself by its stored id and drops the
						// mid-boost marker, letting the move handler grant flight again.
						Bukkit.getScheduler().cancelTask(DoubleJumpEvents.this.tasks.get(p.getName()));
						DoubleJumpEvents.this.playernames.remove(p.getName());
						// The cooldown setting is in seconds and scaled to ticks; cooldown 1.5
						// gives a 30-tick delay, after which the key is removed and boosting is
						// allowed again.
						DoubleJumpEvents.this.cooldowntasks.put(p.getName(), Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
							@Override
							public void run() {
								cooldowntasks.remove(p.getName());
							}
						}, (long) (plugin.getConfig().getDouble("cooldown") * 20L)));
					}
				}
			}, 0L, 2L));
			if (this.sound != null) {
				p.getWorld().playSound(p.getLocation(), this.sound, 1.0F, 1.0F);
			}
		}
	} // EventHandler: PlayerToggleFlightEvent

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// addDefault only supplies true for names with no stored value, and copyDefaults puts it
		// in the saved file, so existing choices survive and new players start enabled.
		this.plugin.playerscfg.addDefault(e.getPlayer().getName(), true);
		this.plugin.playerscfg.options().copyDefaults(true);
		try {
			this.plugin.playerscfg.save(this.plugin.players);
		} catch (IOException e1) {
			System.err.println(this.plugin.prefix + " \u00a74Couldn't save player data to file for player \u00a77" + e.getPlayer().getName() + "\u00a74!");
		}
	} // EventHandler: PlayerJoinEvent

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		// A player who leaves mid-boost never lands, so the landing check is cancelled here.
		if (this.playernames.remove(e.getPlayer().getName())) {
			Bukkit.getScheduler().cancelTask(this.tasks.get(e.getPlayer().getName()));
		}
	} // EventHandler: PlayerQuitEvent

	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e) { // A player taking fall damage?
		if (e.getEntity() instanceof Player) { // Typecasting a player.
			Player p = (Player) e.getEntity(); // Declare the player as p.
			if ((e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) && (this.playernames.contains(p.getName()))) { // If they took fall damage and they're boosted.
				if (plugin.getConfig().getBoolean("falldamage") == false) { // Disable fall damage.
					e.setDamage(0.0D);
				} else { // Change fall damage to the multiplier.
					// For example, 6.0 fall damage with damagemultiplier 0.5 becomes 3.0.
					e.setDamage(e.getDamage() * plugin.getConfig().getDouble("damagemultiplier"));
				}
			}
		} // Typecasting and damage rules.
	} // EventHandler: EntityDamageEvent

	@EventHandler
	public void onToggleDoubleJump(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// The clicked item must match the toggle item in type and meta, so the display name set on
		// enable matters.
		if (e.getItem() != null && (e.getItem().isSimilar(plugin.item)) && (p.hasPermission("doublejump.toggle"))) {
			if ((e.getAction().equals(Action.RIGHT_CLICK_AIR)) || (e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
				// Same flip as the toggle command, except the loop does not stop at a match and a
				// missing key leaves the flag unchanged with no message.
				for (String name : plugin.playerscfg.getKeys(false)) {
					if (name.equalsIgnoreCase(p.getName())) {
						if (plugin.playerscfg.getBoolean(name)) {
							plugin.playerscfg.set(name, false);
							plugin.playerscfg.options().copyDefaults(true);
							if (p.getGameMode() != GameMode.CREATIVE)
								p.setAllowFlight(false);
							try {
								plugin.playerscfg.save(plugin.players);
							} catch (IOException e1) {
								System.err.println(this.plugin.prefix + " \u00a74Couldn't save player data to file for player \u00a77" + p.getName() + "\u00a74!");
							}
							p.sendMessage("\u00A76Toggled Doublejump to: \u00A77" + false);
						} else {
							plugin.playerscfg.set(name, true);
							plugin.playerscfg.options().copyDefaults(true);
							p.setAllowFlight(true);
							try {
								plugin.playerscfg.save(plugin.players);
							} catch (IOException e2) {
								System.err.println(this.plugin.prefix + " \u00a74Couldn't save player data to file for player \u00a77" + p.getName() + "\u00a74!");
							}
							p.sendMessage("\u00A76Toggled Doublejump to: \u00A77" + true);
						}
					}
				}
				return;
			}
		}
	}
}
