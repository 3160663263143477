/*
 * Covers ItemCheckFactory's mode-based comparison of items against a model and CompareMath's
 * ordering. Also covers PlayerInventory's counting and removal across stacks and ItemPushUtil's
 * placement into a 9-slot chest. The diamonds helper builds a diamond stack named "A", so a plain
 * DIAMOND stack differs from it by display name.
 */
package pdx.mantlecore.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import pdx.mantlecore.StandIn;
import pdx.mantlecore.inventory.PlayerInventory;
import pdx.mantlecore.item.ItemCheckFactory.CompareMath;
import pdx.mantlecore.item.ItemCheckFactory.CompareMode;

class ItemsTest {

	/**
	 * The amount is set after create, so the same named model serves at any count.
	 */
	private static ItemStack diamonds(int amount) {
		ItemStack item = new ItemBuilder(Material.DIAMOND).setDisplayName("A").create();
		item.setAmount(amount);
		return item;
	}

	@Test
	void compareChecksTheBasicModesWithAtLeastTheModelsAmount() {
		// The default check needs the model's type and name and an amount of at least 5. So 3
		// fails, 5 and 7 pass, stone fails on type and an unnamed diamond fails on name.
		ItemCheckFactory check = ItemCheckFactory.of(diamonds(5));
		assertFalse(check.compare(diamonds(3)));
		assertTrue(check.compare(diamonds(5), diamonds(7)));
		assertFalse(check.compare(new ItemStack(Material.STONE, 5)));
		assertFalse(check.compare(new ItemStack(Material.DIAMOND, 5)));
	}

	@Test
	void addedAndExceptedModesChangeTheComparison() {
		// Adding BASIC_AMOUNT replaces the at-least rule: with EQUAL, 7 fails, and with LESS, 3
		// passes, which the default would refuse.
		assertFalse(ItemCheckFactory.of(diamonds(5)).add(CompareMode.BASIC_AMOUNT, CompareMath.EQUAL).compare(diamonds(7)));
		assertTrue(ItemCheckFactory.of(diamonds(5)).add(CompareMode.BASIC_AMOUNT, CompareMath.LESS).compare(diamonds(3)));
		// except drops the amount and name modes, so a single unnamed diamond passes.
		assertTrue(ItemCheckFactory.of(diamonds(5)).except(CompareMode.BASIC_AMOUNT, CompareMode.BASIC_DISPLAY_NAME).compare(new ItemStack(Material.DIAMOND)));
		// With ENCHANTMENT added, a call whose items include null returns false.
		assertFalse(ItemCheckFactory.of(diamonds(5)).add(CompareMode.ENCHANTMENT, CompareMath.NONE).compare(diamonds(5), null));
		assertTrue(ItemCheckFactory.of(diamonds(5)).add(CompareMode.MODEL_DATA, CompareMath.NONE).compare(diamonds(5)));
	}

	@Test
	void compareMathReadsFromTheArgumentsSide() {
		// The second argument is set against the first: GREATER holds for 6 > 5 but not 4 > 5, and
		// LESS_AND_EQUAL holds for 4 <= 5.
		assertTrue(CompareMath.compare(5, 6, CompareMath.GREATER));
		assertFalse(CompareMath.compare(5, 4, CompareMath.GREATER));
		assertTrue(CompareMath.compare(5, 4, CompareMath.LESS_AND_EQUAL));
		assertTrue(CompareMath.compare(5, 4, CompareMath.DIFFERENT));
	}

	@Test
	void playerInventoryCountsAndRemovesAcrossStacks() {
		// Diamonds in slots 0 and 5 total 7. The stone in slot 6 must be neither counted nor
		// touched.
		CraftPlayer player = StandIn.SERVER.addPlayer("Steve");
		player.getInventory().setItem(0, diamonds(3));
		player.getInventory().setItem(5, diamonds(4));
		player.getInventory().setItem(6, new ItemStack(Material.STONE, 9));
		PlayerInventory inventory = PlayerInventory.of(player);
		assertTrue(inventory.containsAtLeast(diamonds(1), 7));
		assertFalse(inventory.containsAtLeast(diamonds(1), 8));

		// Removing 5 empties slot 0 (3) first, then takes 2 from slot 5, leaving 2 there.
		inventory.removeItem(diamonds(1), 5);
		assertNull(player.getInventory().getItem(0));
		assertEquals(2, player.getInventory().getItem(5).getAmount());

		// removeAllItem clears every similar stack whatever its count, and the 9 stone stay.
		inventory.removeAllItem(diamonds(1));
		assertFalse(inventory.containsAtLeast(diamonds(1), 1));
		assertEquals(9, player.getInventory().getItem(6).getAmount());
	}

	@Test
	void pushItemFillsASimilarStackWithRoomOrTheNextEmptySlot() {
		Inventory inventory = Bukkit.createInventory(null, 9, "Chest");
		inventory.setItem(0, new ItemStack(Material.STONE, 60));
		// isPushable only reports room: slot 1 is still empty afterwards.
		assertTrue(ItemPushUtil.isPushable(inventory, new ItemStack(Material.STONE, 10)));
		assertNull(inventory.getItem(1));

		// Slot 0 has room for only 4, so the whole 10 goes unsplit to the next empty slot, 1.
		assertTrue(ItemPushUtil.pushItem(inventory, new ItemStack(Material.STONE, 10)));
		assertEquals(60, inventory.getItem(0).getAmount());
		assertEquals(10, inventory.getItem(1).getAmount());
		// These 4 fit the room left in slot 0, bringing it to 64.
		assertTrue(ItemPushUtil.pushItem(inventory, new ItemStack(Material.STONE, 4)));
		assertEquals(64, inventory.getItem(0).getAmount());

		// With 5 given, the diamond lands in slot 5 while empty slot 2 is passed over.
		assertTrue(ItemPushUtil.pushItem(inventory, new ItemStack(Material.DIAMOND), 5));
		assertEquals(Material.DIAMOND, inventory.getItem(5).getType());
		assertNull(inventory.getItem(2));
	}

	@Test
	void aFullInventoryRefusesAPush() {
		Inventory inventory = Bukkit.createInventory(null, 9, "Chest");
		for (int slot = 0; slot < 9; slot++) {
			inventory.setItem(slot, new ItemStack(Material.STONE, 64));
		}
		// Every slot holds 64 stone, the maximum, so neither a similar item nor a new one has
		// room.
		assertFalse(ItemPushUtil.isPushable(inventory, new ItemStack(Material.STONE)));
		assertFalse(ItemPushUtil.pushItem(inventory, new ItemStack(Material.DIAMOND)));
		// The form taking 9 and -1 also returns false on the full chest.
		assertFalse(ItemPushUtil.pushItem(inventory, new ItemStack(Material.DIAMOND), 9, -1));
	}
}
