/*
 * Preloaded into the core parser registry; stored text becomes an ItemStack and back, both via
 * ItemSerializer.
 */
package pdx.mantlecore.annotation.parser;

import org.bukkit.inventory.ItemStack;

import pdx.mantlecore.annotation.yml.DataConfigurationSerializable;
import pdx.mantlecore.item.ItemSerializer;

/**
 * Reads and writes items as Base64 item data through ItemSerializer.
 */
public class JSONItemStackParser extends DataConfigurationSerializable<ItemStack> {

	@Override
	public ItemStack serialize(String object) {
		return ItemSerializer.fromBase64(object);
	}

	@Override
	public String deserialize(Object object) {
		// Expects an ItemStack; any other object fails the cast.
		return ItemSerializer.toBase64((ItemStack) object);
	}
	
}
