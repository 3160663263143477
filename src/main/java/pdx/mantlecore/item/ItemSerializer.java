/*
 * Writes an item through Bukkit's object stream into bytes, encoded as Base64 text, and reads such
 * text back into an item. Each failure that is caught comes out as IllegalArgumentException.
 */
package pdx.mantlecore.item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Writes items as Base64 text of an object stream, and reads them back.
 */
public final class ItemSerializer {

	public static String toBase64(ItemStack item) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (BukkitObjectOutputStream output = new BukkitObjectOutputStream(bytes)) {
			output.writeObject(item);
		} catch (IOException e) {
			throw new IllegalArgumentException("The item cannot be written: " + item, e);
		}
		// Read only after the try block has closed the stream, so all of its buffered bytes are in
		// the array.
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	public static ItemStack fromBase64(String data) {
		// Text that is not Base64 makes decode throw IllegalArgumentException itself; a stream
		// holding another type of object fails the cast.
		try (BukkitObjectInputStream input = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
			return (ItemStack) input.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new IllegalArgumentException("The text holds no item: " + data, e);
		}
	}

}
