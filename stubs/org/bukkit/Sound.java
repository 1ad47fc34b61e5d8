// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound {
	PISTON_EXTEND
}
