/*
 * Collects changes in one ItemMeta taken from a new stack. Each setter returns the builder so
 * calls can be chained, and the meta is written onto the stack only when create is called.
 */
package pdx.mantlecore.item;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import pdx.mantlecore.mojang.FakeGameProfile;

/**
 * Builds an item step by step.
 */
public class ItemBuilder {

	private final ItemStack item;
	/**
	 * Every setter edits this in place, and the stack sees none of it until create.
	 */
	private final ItemMeta meta;

	public ItemBuilder(Material material) {
		this.item = new ItemStack(material);
		this.meta = item.getItemMeta();
	}

	public ItemBuilder setDisplayName(String name) {
		meta.setDisplayName(name);
		return this;
	}

	public ItemBuilder addLoreLine(String... lines) {
		// Appends to any lore already set, so repeated calls add their lines in order.
		List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
		lore.addAll(Arrays.asList(lines));
		meta.setLore(lore);
		return this;
	}

	/**
	 * Gives a player head the skin of the given texture hash.
	 */
	public ItemBuilder setTextureURL(String textureHash) {
		String json = "{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/" + textureHash + "\"}}}";
		String texture = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
		try {
			// The cast needs a player-head material, or a ClassCastException escapes. The UUID
			// comes from the encoded texture, so the same hash always gives the same profile id.
			new FakeGameProfile(UUID.nameUUIDFromBytes(texture.getBytes()), texture).inject((SkullMeta) meta);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Can be called again after more changes, and returns the same stack with the newer meta.
	 */
	public ItemStack create() {
		item.setItemMeta(meta);
		return item;
	}

}
