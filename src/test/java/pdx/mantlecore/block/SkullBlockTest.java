/*
 * Tests that SkullBlock writes a base64 texture onto a placed head block and reads it back, and
 * that it refuses blocks of other types. A head with no texture reads back as an empty string.
 * Also checks that FakeGameProfile.inject puts a profile carrying the texture into a head item's
 * meta. The texture sits as a profile property, read back through reflection on the meta's private
 * profile field.
 */
package pdx.mantlecore.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import pdx.mantlecore.StandIn;
import pdx.mantlecore.mojang.FakeGameProfile;
import pdx.mantlecore.reflection.ReflectionUtil;

class SkullBlockTest {

	/**
	 * StandIn.core() runs before Bukkit.getWorld, which reaches the server through Bukkit's static
	 * field. Each test passes its own x (10, 11, 12), so no two tests share a block position.
	 */
	private static Block block(int x, Material type) {
		StandIn.core();
		Block block = Bukkit.getWorld("world").getBlockAt(x, 64, 10);
		block.setType(type);
		return block;
	}

	@Test
	void aHeadBlockKeepsTheTextureSetOnIt() throws Exception {
		Block head = block(10, Material.PLAYER_HEAD);
		SkullBlock.setFromBase64(head, "dGV4dHVyZQ==");
		assertEquals("dGV4dHVyZQ==", SkullBlock.getTexture(head));
		// The overload with an explicit UUID replaces the texture set earlier on the same block.
		SkullBlock.setFromBase64(head, UUID.randomUUID(), "b3RoZXI=");
		assertEquals("b3RoZXI=", SkullBlock.getTexture(head));
		assertEquals("", SkullBlock.getTexture(block(11, Material.PLAYER_WALL_HEAD)));
	}

	@Test
	void aBlockThatIsNoHeadIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> SkullBlock.setFromBase64(block(12, Material.STONE), "dGV4dHVyZQ=="));
	}

	@Test
	void anInjectedProfileGivesAHeadItemItsTexture() throws Exception {
		ItemStack item = new ItemStack(Material.PLAYER_HEAD);
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		new FakeGameProfile(UUID.randomUUID(), "dGV4dHVyZQ==").inject(meta);
		item.setItemMeta(meta);
		// The profile is read from a freshly fetched meta, so the check also covers that
		// setItemMeta kept the injected profile.
		GameProfile profile = (GameProfile) ReflectionUtil.getFieldValue(item.getItemMeta(), "profile");
		// The texture is the value of the first Property stored under FakeGameProfile.PROPERTY_KEY
		// in the profile's PropertyMap.
		assertEquals("dGV4dHVyZQ==", profile.getProperties().get(FakeGameProfile.PROPERTY_KEY).iterator().next().getValue());
	}
}
