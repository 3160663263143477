package pdx.mantlecore;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.plugin.Plugin;

/**
 * The stand-in server, started once with the plugins of the test class path, as a server loads
 * them from their plugin.yml.
 */
public final class StandIn {

	public static final CraftServer SERVER = new CraftServer();

	static {
		try {
			SERVER.getPluginManager().loadPlugins(StandIn.class.getClassLoader());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		SERVER.getPluginManager().enablePlugins();
	}

	public static PDXMantleCore core() {
		return PDXMantleCore.getInstance();
	}

	public static Plugin dependent() {
		return Bukkit.getPluginManager().getPlugin("DependentPlugin");
	}

	public static void ticks(int count) {
		for (int i = 0; i < count; i++) {
			SERVER.tick();
		}
	}

	/**
	 * Waits up to ten seconds for work done off the server thread.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) {
			fail("timed out");
		}
	}
}
