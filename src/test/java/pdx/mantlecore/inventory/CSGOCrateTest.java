/*
 * Exercises CSGOCrate. A new crate's top row shows nine consecutive items from the list, wrapping
 * round from some start item, with a player head as marker in slot 13. Spinning for a player
 * cancels clicks and advances over server ticks until the window closes. The player then holds the
 * item last seen in slot 4, has heard sounds and has a title ending with that item's formatted
 * name.
 */
package pdx.mantlecore.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import pdx.mantlecore.StandIn;
import pdx.mantlecore.item.ItemNameUtil;
import pdx.mantlecore.reflection.ReflectionUtil;

class CSGOCrateTest {

	private final List<ItemStack> items = Arrays.asList(new ItemStack(Material.DIAMOND), new ItemStack(Material.EMERALD),
			new ItemStack(Material.GOLD_INGOT), new ItemStack(Material.IRON_INGOT), new ItemStack(Material.DIAMOND_SWORD));

	@Test
	void everyNewCrateShowsAFullRowStartingAtSomeItem() {
		// Builds 30 crates, as the start item may differ between them. Example: start 3 puts
		// items[(3 + 8) % 5] = items[1], EMERALD, in slot 8.
		for (int crate = 0; crate < 30; crate++) {
			Inventory row = new CSGOCrate(items, "Crate", StandIn.dependent()).getInventory();
			int start = items.indexOf(row.getItem(0));
			assertTrue(start >= 0, "empty row");
			for (int slot = 0; slot < 9; slot++) {
				assertEquals(items.get((start + slot) % items.size()), row.getItem(slot));
			}
		}
	}

	@Test
	void aSpinGivesTheItemAboveTheMarkerAndNamesIt() throws Exception {
		CSGOCrate crate = new CSGOCrate(items, "Crate", StandIn.dependent());
		// Slot 13 is the middle of the second row, directly below slot 4 in the 9-wide grid.
		ItemStack marker = crate.getInventory().getItem(13);
		assertEquals(Material.PLAYER_HEAD, marker.getType());
		assertNotNull(ReflectionUtil.getFieldValue(marker.getItemMeta(), "profile"));

		CraftPlayer player = StandIn.SERVER.addPlayer("Sam");
		crate.spin(2, player);
		// A click in the crate during a spin is cancelled and leaves nothing on the cursor.
		assertTrue(player.click(4).isCancelled());
		assertNull(player.getItemOnCursor());

		ItemStack shown = null;
		// Runs at most 200 ticks. shown ends as slot 4's item on the last tick before the window
		// closed, which must be what lands in the player's slot 0.
		for (int tick = 0; tick < 200 && player.getOpenInventory() != null; tick++) {
			shown = crate.getInventory().getItem(4);
			StandIn.SERVER.tick();
		}
		assertNull(player.getOpenInventory());
		assertEquals(shown, player.getInventory().getItem(0));
		assertFalse(player.getSounds().isEmpty());
		String title = player.getTitles().get(0);
		assertTrue(title.endsWith(" " + ItemNameUtil.formatItemName(shown)), title);
		assertEquals("Diamond Sword", ItemNameUtil.formatItemName(items.get(4)));
	}
}
