/*
 * Shows a slowing reward spin in an 18-slot inventory: the top row is a nine-entry window into the
 * contents array, and slot 13 holds a marker head below slot 4. shuffle moves the window to a
 * random offset; spin opens the view, advances the window on a timer while recolouring the rest of
 * the bottom row, then gives the player the item in slot 4. Both share itemIndex, so a spin starts
 * where the shuffle stopped.
 */
package pdx.mantlecore.inventory;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

import pdx.mantlecore.item.ItemBuilder;
import pdx.mantlecore.item.ItemNameUtil;
import pdx.mantlecore.java.IntRange;

public class CSGOCrate {

	private Inventory inv;
	private Plugin plugin;
	private ItemStack[] contents;
	private Random random;
	private InventoryClickHandler helper;
	/**
	 * Offset of the first shown entry; it only grows and is taken modulo contents.length at each
	 * use, so it stays in range for any non-empty array.
	 */
	private int itemIndex = 0;

	Material[] glassColors = new Material[0];

	public CSGOCrate(List<ItemStack> contents, String name, Plugin main) {
		inv = Bukkit.createInventory(null, 18, name);

		this.plugin = main;
		this.contents = contents.toArray(new ItemStack[0]);
		this.helper = new InventoryClickHandler(main, name);
		this.random = ThreadLocalRandom.current();

		// One pane material per DyeColor, found by name; Material.valueOf throws if a colour has
		// no matching constant.
		glassColors = Arrays.asList(DyeColor.values()).stream()
				.map(s -> Material.valueOf(s.toString() + "_STAINED_GLASS_PANE")).collect(Collectors.toList())
				.toArray(new Material[0]);

		shuffle();
	}

	public void shuffle() {
		// nextInt throws IllegalArgumentException for an empty contents list, so the constructor
		// fails on empty input.
		int startingIndex = ThreadLocalRandom.current().nextInt(contents.length);

		// Fills the row startingIndex + 1 times so each crate shows it at a random offset.
		for (int index = 0; index <= startingIndex; index++) {
			for (int slot = 0; slot < 9; slot++) {
				inv.setItem(slot, contents[(slot + itemIndex) % contents.length]);
			}
			itemIndex++;
		}

		ItemStack marker = new ItemBuilder(Material.PLAYER_HEAD).setDisplayName("§a§lPhần thưởng của bạn ↑")
				.addLoreLine("§7Vật phẩm phía trên là quà bạn", "§7nhận được.")
				.setTextureURL("b221da4418bd3bfb42eb64d2ab429c61decb8f4bf7d4cfb77a162be3dcb0b927").create();

		inv.setItem(13, marker);
	}

	public InventoryClickHandler getInventoryClickManager() {
		return helper;
	}

	public void setContents(ItemStack[] contents) {
		this.contents = contents;
	}

	public ItemStack[] getContents() {
		return contents;
	}

	public Inventory getInventory() {
		return inv;
	}

	public void spin(double seconds, Player reciever) {
		reciever.openInventory(inv);

		new BukkitRunnable() {

			double delay = 0;
			int ticks = 0;

			boolean done = false;

			public void run() {

				if (done) {
					return;
				}

				ticks += 1;
				// delay grows by 1/(20*seconds) per tick, reaching about 1 after 20*seconds ticks
				// (about 100 for 5 seconds); the row moves only when ticks exceed delay*10, so the
				// gap between moves grows from one tick to about eleven.
				delay += 1D / (20D * seconds);
				if (ticks > delay * 10) {
					ticks = 0;

					for (int slot = 0; slot < 9; slot++) {
						inv.setItem(slot, contents[(slot + itemIndex) % contents.length]);
					}
					itemIndex += 1;

					ItemStack pane = new ItemStack(glassColors[random.nextInt(glassColors.length)]);
					for (int slot : IntRange.of(9, 17)) {
						if (slot != 13) {
							inv.setItem(slot, pane);
						}
					}

					reciever.playSound(reciever.getEyeLocation(), Sound.BLOCK_DISPENSER_FAIL, 2F, 3F);

					// The end is checked only after a move, so the last row drawn is the one the
					// reward is read from.
					if (delay >= 1) {
						done = true;
						new BukkitRunnable() {

							public void run() {
								// itemIndex was incremented after the last draw, so itemIndex - 1
								// is that draw's offset and this is the item slot 4 showed,
								// directly above the marker.
								ItemStack reward = contents[(4 + itemIndex - 1) % contents.length];
								reciever.getInventory().addItem(reward);
								reciever.closeInventory();

								reciever.sendTitle("§a§lChúc mừng",
										"§bBạn vừa nhận được " + ItemNameUtil.formatItemName(reward));
								reciever.playSound(reciever.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1F, 1F);

								cancel();
							}
						}.runTaskLater(plugin, 50L);
						cancel();
					}
				}
			}
		}.runTaskTimer(plugin, 0, 1);
	}
}
