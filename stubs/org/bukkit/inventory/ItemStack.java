// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this.type = type;
	}

	/**
	 * Returns the live meta, not a copy as Bukkit does.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public boolean isSimilar(ItemStack other) {
		return other != null && other.type == type && Objects.equals(other.meta.getDisplayName(), meta.getDisplayName());
	}

	@Override
	public String toString() {
		return type + (meta.getDisplayName() != null ? " " + meta.getDisplayName() : "");
	}
}
