/*
 * Exercises Menu through a player, with timing driven by StandIn.ticks. A MenuButton cycles its
 * values on clicks in its own slot. A menu that is not self-closable reopens a tick after the
 * player closes it, until forceClose. onClose is counted on real closes only. RunnableMenu calls
 * runnable only while open, and updateTitle changes the client's window title, either for some
 * ticks or for good.
 */
package pdx.mantlecore.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import pdx.mantlecore.StandIn;
import pdx.mantlecore.item.ItemBuilder;
import pdx.mantlecore.menu.elements.MenuButton;

class MenuTest {

	/**
	 * JUnit creates a new test instance per test method, so each test gets its own player, close
	 * counter and menu.
	 */
	private final CraftPlayer player = StandIn.SERVER.addPlayer("Alex");

	private final AtomicInteger closes = new AtomicInteger();

	private final Menu menu = new Menu(27, "Menu") {
		@Override
		public void onClose(InventoryCloseEvent e) {
			closes.incrementAndGet();
		}
	};

	private void openMenu() {
		menu.open(player);
		StandIn.ticks(1);
		// Compared by identity: the player's top view must be the menu's own inventory.
		assertSame(menu.getInventory(), player.getOpenInventory().getTopInventory());
	}

	private String shownIn(int slot) {
		return menu.getInventory().getItem(slot).getItemMeta().getDisplayName();
	}

	private static Menu runningMenu(AtomicInteger runs) {
		return new RunnableMenu(9, "Running", 5) {
			@Override
			public void runnable() {
				runs.incrementAndGet();
			}
		};
	}

	@Test
	void aButtonCyclesItsValuesOnClicksInItsSlot() {
		AtomicInteger[] selected = {new AtomicInteger(), new AtomicInteger(), new AtomicInteger()};
		MenuButton<String> button = new MenuButton<>();
		for (int i = 0; i < 3; i++) {
			String value = String.valueOf((char) ('a' + i));
			AtomicInteger counter = selected[i];
			button.appendData(new ItemBuilder(Material.PAPER).setDisplayName(value).create(), new MenuButton.DataPerform<String>(value) {
				@Override
				public void onSelected(InventoryClickEvent event) {
					counter.incrementAndGet();
				}
			});
		}
		menu.setItem(4, button);
		openMenu();

		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			player.click(4);
			shown.append(shownIn(4));
		}
		// Each click advances the button before the slot is read. Starting from a, slot 4 shows b,
		// c, then wraps to a, and each value's onSelected fires once.
		assertEquals("bca", shown.toString());
		for (AtomicInteger counter : selected) {
			assertEquals(1, counter.get());
		}

		// Slot 31 lies past the 27-slot menu, in the player's own inventory, so the button does
		// not advance and a stays.
		player.click(27 + 4);
		assertEquals("a", shownIn(4));

		// select("c") followed by setItem shows c's item in slot 4.
		button.select("c");
		menu.setItem(4, button);
		assertEquals("c", shownIn(4));
	}

	@Test
	void aMenuThatIsNotSelfClosableOpensAgainUntilForcedClosed() {
		menu.setSelfClosable(false);
		openMenu();
		// The window closes at once and is back after one tick, without onClose running.
		player.closeWindow();
		assertNull(player.getOpenInventory());
		StandIn.ticks(1);
		assertSame(menu.getInventory(), player.getOpenInventory().getTopInventory());
		assertEquals(0, closes.get());

		// After forceClose the window stays closed over the next ticks, and onClose runs exactly
		// once.
		menu.forceClose(player);
		StandIn.ticks(1);
		assertNull(player.getOpenInventory());
		StandIn.ticks(2);
		assertNull(player.getOpenInventory());
		assertEquals(1, closes.get());
	}

	@Test
	void aSelfClosableMenuClosedByThePlayerRunsItsCallbacks() {
		// setItem also takes a supplier of the item.
		menu.setItem(0, () -> new ItemStack(Material.STONE));
		openMenu();
		player.closeWindow();
		StandIn.ticks(2);
		assertNull(player.getOpenInventory());
		assertEquals(1, closes.get());
	}

	@Test
	void aRunnableMenuRunsEveryTicksWhileOpen() {
		AtomicInteger runs = new AtomicInteger();
		Menu running = runningMenu(runs);
		running.open(player);
		StandIn.ticks(1);
		StandIn.ticks(10);
		// Opening and then 1 + 10 ticks give 2 runs. After the player closes, 20 ticks add none,
		// and reopening with 11 ticks adds 2 more.
		assertEquals(2, runs.get());
		player.closeWindow();
		StandIn.ticks(20);
		assertEquals(2, runs.get());

		running.open(player);
		StandIn.ticks(11);
		assertEquals(4, runs.get());
	}

	@Test
	void aRunnableMenuThatIsNotSelfClosableKeepsOneTimerUntilForcedClosed() {
		AtomicInteger runs = new AtomicInteger();
		Menu running = runningMenu(runs);
		running.setSelfClosable(false);
		running.open(player);
		StandIn.ticks(1);
		// Two player closes, each followed by an automatic reopen, precede the count.
		for (int i = 0; i < 2; i++) {
			player.closeWindow();
			StandIn.ticks(1);
		}
		runs.set(0);
		StandIn.ticks(20);
		// 20 ticks give 4 runs, the same rate as a single open, so the reopens did not start extra
		// timers.
		assertEquals(4, runs.get());

		// After forceClose and one tick, the next 20 ticks add no runs.
		running.forceClose(player);
		StandIn.ticks(1);
		int runsBeforeClose = runs.get();
		StandIn.ticks(20);
		assertEquals(runsBeforeClose, runs.get());
	}

	@Test
	void updateTitleShowsANewTitleForSomeTicks() {
		openMenu();
		// The title reaches the client at once, holds through 19 ticks and reverts to Menu on the
		// 20th.
		menu.updateTitle("Shop", 20);
		assertEquals("Shop", player.getWindowTitle());
		StandIn.ticks(19);
		assertEquals("Shop", player.getWindowTitle());
		StandIn.ticks(1);
		assertEquals("Menu", player.getWindowTitle());

		// Without a tick count the new title stays after 40 ticks, and the menu's inventory is
		// still the open one.
		menu.updateTitle("Market");
		StandIn.ticks(40);
		assertEquals("Market", player.getWindowTitle());
		assertSame(menu.getInventory(), player.getOpenInventory().getTopInventory());
	}
}
