// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight, flying;
	private Vector velocity = new Vector(0, 0, 0);

	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the names given at join count, with none of the operator status or permission defaults
	 * that Bukkit applies.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
		this.allowFlight = gameMode == GameMode.CREATIVE;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	/**
	 * Worked out from the position: the player is on ground only at a whole-number y above a block
	 * that is not air, whereas Bukkit uses the on-ground flag the client reports.
	 */
	public boolean isOnGround() {
		return location.getY() == Math.floor(location.getY()) && getLocation().subtract(0, 1, 0).getBlock().getType() != Material.AIR;
	}

	@Override
	public String toString() {
		return name + " at " + location + (isOnGround() ? " on ground" : " in air") + ", " + gameMode + ", allowflight " + allowFlight + ", flying " + flying + ", velocity " + velocity + ", items " + inventory;
	}
}
