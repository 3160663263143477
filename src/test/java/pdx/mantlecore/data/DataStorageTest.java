/*
 * Checks DataStorage's round trip: a stored value comes back wrapped in Optional, and an absent
 * key gives an empty Optional. A null value is refused with IllegalArgumentException, and clear
 * leaves nothing and a size of 0. Also pins three TextStyle codes, which use the & prefix.
 */
package pdx.mantlecore.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import pdx.mantlecore.message.TextStyle;

class DataStorageTest {

	@Test
	void storesRetrievesCountsAndClears() {
		DataStorage<String, Integer> storage = new DataStorage<>();
		storage.store("a", 1);
		storage.store("b", 2);
		assertEquals(Optional.of(2), storage.retrieve("b"));
		assertFalse(storage.containsKey("c"));
		assertEquals(2, storage.size());
		assertThrows(IllegalArgumentException.class, () -> storage.store("c", null));
		storage.clear();
		assertFalse(storage.retrieve("a").isPresent());
		assertEquals(0, storage.size());
	}

	@Test
	void textStylesAreTheFormattingCodes() {
		assertTrue(TextStyle.BOLD.getColorCode().equals("&l") && TextStyle.ITALIC.getColorCode().equals("&o")
				&& TextStyle.UNDERLINE.getColorCode().equals("&n"));
	}
}
