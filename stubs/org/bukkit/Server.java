// Stand-in Minecraft server: loads the plug-in from plugin.yml, hands it events and plays it typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server implements CommandSender {
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final World world = new World("world");

	public static void main(String[] args) throws Exception {
		Server server = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			server.handle(line);
		}
	}

	public static Server start() throws Exception {
		Server server = new Server();
		Bukkit.server = server;
		// The main class is built by reflection and only onEnable is called, never onLoad or
		// onDisable as Bukkit's plugin manager does.
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getClassLoader());
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			Command command = new Command((String) name, description.getString("commands." + name + ".usage"));
			server.commands.put(command.getName(), command);
			for (String alias : description.getStringList("commands." + name + ".aliases")) {
				server.commands.put(alias, command);
			}
		}
		((JavaPlugin) Class.forName(description.getString("main")).newInstance()).onEnable();
		return server;
	}

	public void handle(String line) {
		try {
			Player player = run(line.trim().split("\\s+"));
			if (player != null) {
				System.out.println(player);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Player run(String[] words) throws Exception {
		Player player = words.length > 1 ? players.get(words[1]) : null;
		switch (words[0]) {
		case "join":
			player = new Player(words[1], new Location(world, 0.5, 64, 0.5, 0, 0), Arrays.asList(words).subList(2, words.length));
			players.put(words[1], player);
			callEvent(new PlayerJoinEvent(player));
			return player;
		case "quit":
			callEvent(new PlayerQuitEvent(players.remove(words[1])));
			return null;
		case "move":
			boolean looks = words.length > 6;
			Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), looks ? Float.parseFloat(words[5]) : 0, looks ? Float.parseFloat(words[6]) : 0);
			// The move event here has no cancel flag or setTo, so the player always ends at the
			// typed location, unlike Bukkit.
			callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
			player.teleport(to);
			return player;
		case "jump":
			PlayerToggleFlightEvent jump = new PlayerToggleFlightEvent(player);
			callEvent(jump);
			if (jump.isCancelled()) {
				System.out.println("jump cancelled");
			} else {
				player.setFlying(player.getAllowFlight());
			}
			return player;
		case "damage":
			EntityDamageEvent damage = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.valueOf(words[2]), Double.parseDouble(words[3]));
			callEvent(damage);
			System.out.println(player.getName() + " took " + damage.getDamage() + " damage");
			return null;
		case "click":
			callEvent(new PlayerInteractEvent(player, Action.valueOf(words[2]), player.getInventory().getItemInHand()));
			return player;
		case "give":
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[2])));
			return player;
		case "gamemode":
			player.setGameMode(GameMode.valueOf(words[2]));
			return player;
		case "block":
			world.setType(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4]));
			return null;
		case "tick":
			scheduler.tick(Long.parseLong(words[1]));
			return null;
		default:
			CommandSender sender = words[0].equals("console") ? this : players.get(words[0]);
			String label = words[1].substring(1);
			commands.get(label.toLowerCase()).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
			return sender instanceof Player ? (Player) sender : null;
		}
	}

	public String getName() {
		return "console";
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * Returns the server itself, which also serves as the plugin manager; Bukkit returns a
	 * separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument, handler priority and ignoreCancelled play no part; handlers run in the
	 * order getMethods lists them, whereas Bukkit orders them by priority.
	 */
	public void registerEvents(Listener listener, Object plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	private void callEvent(Object event) throws Exception {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}
}
