/*
 * Checks that the server enabled the core from its plugin.yml, with its parsers and its
 * environment check in place. It also checks that the system figures the core reports agree with
 * the server and the JVM.
 */
package pdx.mantlecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import pdx.mantlecore.environment.SystemEnvironment;

class StartTest {

	@Test
	void serverEnablesTheCoreFromItsPluginYml() throws Exception {
		assertSame(Bukkit.getPluginManager().getPlugin("PDXMantleCore"), PDXMantleCore.getInstance());
		assertTrue(PDXMantleCore.getInstance().isEnabled() && StandIn.dependent().getClass() == DependentPlugin.class);
		assertNotNull(PDXMantleCore.getThreadPool());
		for (Class<?> target : new Class<?>[] {UUID.class, ItemStack.class, Location.class}) {
			// Parsers for these three targets are present without any test adding them.
			assertTrue(PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(target).isPresent(), target.getName());
		}
		// Polled for up to ten seconds, because the message about getTPS needing the PAPER
		// environment may be sent after enable returns.
		StandIn.await(() -> Bukkit.getConsoleSender().getMessages().contains("\u00a7eThe method getTPS() in class "
				+ "pdx.mantlecore.environment.SystemEnvironment requires PAPER environment to run manually."));
	}

	@Test
	void systemFiguresComeFromTheServerAndTheJvm() throws Exception {
		// Three ticks 50 ms apart give the server tick times to measure.
		for (int i = 0; i < 3; i++) {
			StandIn.SERVER.tick();
			Thread.sleep(50);
		}
		double tps = SystemEnvironment.getTPS();
		assertTrue(tps > 0, "tps " + tps);
		// Must fall within 5 of the one-minute figure that the server itself reports.
		assertEquals(Bukkit.getTPS()[SystemEnvironment.TPS_ONE_MINUTE], tps, 5);
		assertTrue(SystemEnvironment.getMaxMemory() >= SystemEnvironment.getTotalMemory());
		assertTrue(SystemEnvironment.getTotalMemory() >= SystemEnvironment.getFreeMemory());
		assertTrue(SystemEnvironment.totalAvailableThread() > 0 && SystemEnvironment.recommendedThreadAmount() >= 0);
	}
}
