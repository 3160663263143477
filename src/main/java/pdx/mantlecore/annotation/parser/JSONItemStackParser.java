package pdx.mantlecore.annotation.parser;

import org.bukkit.inventory.ItemStack;

import pdx.mantlecore.annotation.yml.DataConfigurationSerializable;
import pdx.mantlecore.item.ItemSerializer;

/**
 * Reads values stored as Base64 item data through ItemSerializer.
 */
public class JSONItemStackParser extends DataConfigurationSerializable<ItemStack> {

	@Override
	public ItemStack serialize(String object) {
		return ItemSerializer.fromBase64(object);
	}
	
}
