package pdx.mantlecore.item;

import org.bukkit.inventory.ItemStack;

public final class ItemCheckUtil {

	/**
	 * Whether the two stacks stack together: same kind and meta, whatever their amounts.
	 */
	public static boolean canStack(ItemStack first, ItemStack second) {
		return first.isSimilar(second);
	}

}
