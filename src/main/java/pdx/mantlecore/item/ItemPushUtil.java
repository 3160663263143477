/*
 * Places one item stack into an inventory in a single slot, either for real or as a dry run: the
 * isPushable overloads only report whether pushItem would succeed. Overloads without slots try
 * every slot from 0 to size - 1 in order.
 */
package pdx.mantlecore.item;

import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;
import com.google.common.primitives.Ints;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class ItemPushUtil {
	
	public static boolean isPushable(Inventory inventory, ItemStack item, int... slots) {
		return pushItem(inventory, false, item, slots);
	}

	public static boolean isPushable(Inventory inventory, ItemStack item) {
		int[] slots = Ints.toArray(
				ContiguousSet.create(Range.closed(0, inventory.getSize() - 1), DiscreteDomain.integers()));
		return pushItem(inventory, false, item, slots);
	}

	public static boolean pushItem(Inventory inventory, ItemStack item) {
		return pushItem(inventory, true, item,
				Ints.toArray(ContiguousSet.create(Range.closed(0, inventory.getSize() - 1), DiscreteDomain.integers())));
	}

	public static boolean pushItem(Inventory inventory, ItemStack item, int... slots) {
		return pushItem(inventory, true, item, slots);
	}

	private static boolean pushItem(Inventory menu, boolean add, ItemStack item, int... slots) {
		// A null slot array fails; an empty one falls through to false. Slots are tried in the
		// given order, out-of-range ones skipped, and the first fit wins.
		if (slots == null)
			return false;
		// only the requested slots that exist in the inventory are considered
		for (int slot : slots) {
			if (slot < 0 || slot >= menu.getSize())
				continue;
			ItemStack stack = menu.getItem(slot);
			if (stack != null && stack.getType() != Material.AIR) {
				// The whole item must fit, it is never split: a stack of 60 with max 64 cannot
				// take 5 more, so the next slot is tried.
				if (stack.getAmount() + item.getAmount() <= stack.getMaxStackSize()) {
					if (ItemCheckUtil.canStack(stack, item)) {
						if (add) {
							stack.setAmount(stack.getAmount() + item.getAmount());
							menu.setItem(slot, stack);
						}
						return true;
					}
				}
			} else {
				// An empty or AIR slot takes the item as given and ends the search.
				if (add)
					menu.setItem(slot, item);
				return true;
			}
		}
		return false;
	}

}
