// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11), FEATHER(288);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/**
	 * Ids beyond these seven give null.
	 */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
