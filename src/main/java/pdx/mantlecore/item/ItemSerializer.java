package pdx.mantlecore.item;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;

/**
 * Reads items stored as Base64 text of an object stream.
 */
public final class ItemSerializer {

	public static ItemStack fromBase64(String data) {
		try (BukkitObjectInputStream input = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
			return (ItemStack) input.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new IllegalArgumentException("The text holds no item: " + data, e);
		}
	}

}
