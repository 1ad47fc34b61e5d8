/*
 * Drives the DoubleJump plug-in through org.bukkit.Server with typed lines, then checks the
 * printed console text and the YAML files left in plugins/DoubleJump. Before each test, @Before
 * deletes both files and points standard out and error at one buffer. run starts a server on first
 * use, feeds it the lines and returns everything printed since its last call. Setting server to
 * null makes the next run start a new server, so a file written just before is in place when the
 * plug-in is enabled again.
 */
package main;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class DoubleJumpTest {
	/**
	 * Steve gets all four doublejump permissions; Alex joins with none or only some of them, which
	 * is how the tests reach the refusal paths.
	 */
	private static final String JOIN = "join Steve doublejump.use doublejump.toggle doublejump.getitem doublejump.reload";
	/**
	 * Join places players at y 64 on stone, which fills y 63 and below, so this lifts Steve one
	 * block into the air, with yaw and pitch 0.
	 */
	private static final String JUMP = "move Steve 0.5 65 0.5";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void cleanPlugins() {
		// Removing both files makes each test start from what the plug-in writes itself; when a
		// file is absent, delete just returns false.
		new File("plugins/DoubleJump/config.yml").delete();
		new File("plugins/DoubleJump/players.yml").delete();
		// Autoflush sends each println to the buffer at once, and err shares the stream so the
		// stack traces printed by Server.handle are captured too.
		System.setOut(new PrintStream(out, true));
		System.setErr(System.out);
	}

	private String run(String... lines) throws Exception {
		if (server == null) {
			server = Server.start();
		}
		for (String line : lines) {
			server.handle(line);
		}
		// Reading and then resetting limits each result to the output of its own lines; the call
		// that starts the server also returns what enabling printed.
		String printed = out.toString("UTF-8");
		out.reset();
		return printed;
	}

	private void expect(String printed, String... lines) throws Exception {
		assertThat(run(lines), containsString(printed));
	}

	private void expectNo(String printed, String... lines) throws Exception {
		assertThat(run(lines), not(containsString(printed)));
	}

	private static String file(String name) throws Exception {
		return new String(Files.readAllBytes(Paths.get("plugins/DoubleJump", name)), "UTF-8");
	}

	private static void write(String name, String yaml) throws Exception {
		new File("plugins/DoubleJump").mkdirs();
		Files.write(Paths.get("plugins/DoubleJump", name), yaml.getBytes("UTF-8"));
	}

	@Test
	public void enable() throws Exception {
		expect("loaded effect SMOKE");
		assertThat(file("config.yml"), containsString("Sound.html\nenabled: true\nworlds:\n- world\n"));
		assertThat(file("players.yml"), not(containsString(":")));
	}

	@Test
	public void effectAndSoundLookup() throws Exception {
		write("config.yml", "boost:\n  effect: NONE\n  sound: NOPE\n");
		expect("sound PISTON_EXTEND at", JOIN, JUMP, "jump Steve");
		expectNo("effect", "tick 1");
		// The next run starts a new server, which enables the plug-in again with the config.yml
		// written below.
		server = null;
		write("config.yml", "boost:\n  effect: NOPE\n  sound: NONE\n");
		expectNo("sound PISTON", JOIN, JUMP, "jump Steve");
		expect("effect SMOKE", "tick 1");
	}

	@Test
	public void infoHelpAndOtherInput() throws Exception {
		expect("[DoubleJump developers]\n[console] \u00a76Version: \u00a771.0", "console /dj");
		expect("/dj toggle - ", "console /doublejump help");
		expect("\u00a7c/dj help", "console /dj a b");
		expect("[console] /dj [help|toggle|reload|getitem]", "console /dj what");
	}

	@Test
	public void getItemNeedsPermission() throws Exception {
		expect("items [FEATHER \u00a76Double Jump]", JOIN, "Steve /dj getitem");
		expect("items []", "join Alex", "Alex /dj getitem");
	}

	@Test
	public void toggle() throws Exception {
		run(JOIN, JUMP);
		// Steve is the sender, so after the reply the server prints his state: still in the air,
		// but with allowflight now off.
		expect("false\nSteve at 0.5 65.0 0.5 in air, SURVIVAL, allowflight false", "Steve /dj toggle");
		assertThat(file("players.yml"), containsString("Steve: false"));
		expect("allowflight true", "Steve /dj toggle");
		expect("You don't have permission!", "join Alex", "Alex /dj toggle");
		// The usage line is what Command.execute sends when onCommand returns false.
		expect("in console!\n[console] /dj [help|toggle|reload|getitem]", "console /dj toggle");
	}

	@Test
	public void reloadRereadsFiles() throws Exception {
		expect("You don't have permission!", JOIN, "join Alex", "Alex /dj reload");
		write("config.yml", "worlds: [nether]\n");
		write("players.yml", "Steve: false\n");
		expect("Config reloaded!", "Steve /dj reload");
		expect("to: \u00a77true", "Steve /dj toggle");
		// After the landing, jumping again still leaves flight off because the worlds list now
		// names only nether.
		run(JUMP, "move Steve 0.5 64 0.5");
		expect("allowflight false", JUMP);
	}

	@Test
	public void joinKeepsSavedState() throws Exception {
		run(JOIN);
		assertThat(file("players.yml"), containsString("Steve: true"));
		run("Steve /dj toggle");
		server = null;
		run(JOIN);
		assertThat(file("players.yml"), containsString("Steve: false"));
	}

	@Test
	public void moveAllowsFlightOnGround() throws Exception {
		// Gamemode CREATIVE alone sets allowflight true, and y 64.5 is not a whole number, so
		// Steve counts as in air.
		expect("64.5 0.5 in air, CREATIVE, allowflight true", JOIN, JUMP, "gamemode Steve CREATIVE", "move Steve 0.5 64.5 0.5");
		expect("allowflight false", "gamemode Steve SURVIVAL", "move Steve 0.5 64 0.5");
		expect("allowflight false", "join Alex doublejump.toggle", "move Alex 0.5 65 0.5");
	}

	@Test
	public void moveRespectsConfig() throws Exception {
		// The water block sits right under the JUMP spot, so isOnGround sees a block below that is
		// not air.
		expect("allowflight false", JOIN, "block 0 64 0 WATER", JUMP);
		server = null;
		write("config.yml", "allowinliquids: true\n");
		expect("allowflight true", JOIN, "block 0 64 0 WATER", JUMP);
		server = null;
		write("config.yml", "enabled: false\n");
		expect("allowflight false", JOIN, JUMP);
	}

	@Test
	public void doubleJumpBoostsUntilLanding() throws Exception {
		String jump = run(JOIN, JUMP, "jump Steve");
		assertThat(jump, containsString("sound PISTON_EXTEND at 0.5 65.0 0.5\njump cancelled"));
		// Yaw and pitch 0 make getDirection (-0.0, -0.0, 1.0), which is why the x part prints as
		// -0.0.
		assertThat(jump, containsString("allowflight false, flying false, velocity -0.0,1.0,1.0"));
		expect("effect SMOKE at 0.5 65.0 0.5\neffect SMOKE at 0.5 65.0 0.5\n", "tick 4");
		run("move Steve 0.5 64 3", "tick 2");
		expectNo("effect", "tick 2");
		run("tick 30", JUMP, "jump Steve");
		expect("allowflight true", "quit Steve", JOIN, JUMP);
	}

	@Test
	public void cooldown() throws Exception {
		// Ticks 1 and 29 add up to 30 after the jump, still too few for the next jump; one more
		// tick makes 31 and lets it through.
		run(JOIN, JUMP, "jump Steve", "move Steve 0.5 64 0.5", "tick 1", "tick 29");
		expect("You have to wait for the cooldown!\njump cancelled", "jump Steve");
		expect("sound PISTON_EXTEND", "tick 1", "jump Steve");
	}

	@Test
	public void fallDamageDuringBoost() throws Exception {
		expect("took 6.0 damage", JOIN, "damage Steve FALL 6");
		// During the boost a FALL hit drops to 0 while FIRE keeps all 6; with falldamage: true
		// below, the same hit becomes 3.
		expect("took 0.0 damage\nSteve took 6.0", JUMP, "jump Steve", "damage Steve FALL 6", "damage Steve FIRE 6");
		server = null;
		write("config.yml", "falldamage: true\n");
		expect("took 3.0 damage", JOIN, JUMP, "jump Steve", "damage Steve FALL 6");
	}

	@Test
	public void toggleItem() throws Exception {
		run(JOIN, "Steve /dj getitem");
		expect("Toggled Doublejump to: \u00a77false", "click Steve RIGHT_CLICK_BLOCK");
		expectNo("Toggled", "click Steve LEFT_CLICK_AIR");
		// isSimilar compares display names, so a plain FEATHER given to Alex does not count as the
		// toggle item.
		expectNo("Toggled", "join Alex doublejump.toggle", "give Alex FEATHER", "click Alex RIGHT_CLICK_AIR");
	}
}
