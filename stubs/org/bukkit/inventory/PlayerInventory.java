// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
	private final List<ItemStack> items = new ArrayList<ItemStack>();

	public void addItem(ItemStack... stacks) {
		items.addAll(Arrays.asList(stacks));
	}

	/**
	 * The first item added counts as held and an empty inventory gives null, whereas Bukkit uses
	 * the selected slot and gives air.
	 */
	public ItemStack getItemInHand() {
		return items.isEmpty() ? null : items.get(0);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
