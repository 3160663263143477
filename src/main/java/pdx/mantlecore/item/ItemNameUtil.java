package pdx.mantlecore.item;

import org.apache.commons.lang.WordUtils;
import org.bukkit.inventory.ItemStack;

public final class ItemNameUtil {

	/**
	 * The display name of the item, else its material's name in words: DIAMOND_SWORD gives
	 * "Diamond Sword".
	 */
	public static String formatItemName(ItemStack item) {
		if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
			return item.getItemMeta().getDisplayName();
		}
		return WordUtils.capitalizeFully(item.getType().name().replace('_', ' '));
	}

}
