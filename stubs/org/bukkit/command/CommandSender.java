// Stand-in for the Bukkit API.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	boolean hasPermission(String permission);

	/**
	 * Prints "[name] message" to standard output, where Bukkit delivers a chat message.
	 */
	default void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	default void sendMessage(String[] messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}
}
