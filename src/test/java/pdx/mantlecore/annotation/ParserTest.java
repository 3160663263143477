/*
 * Tests the core's AnnotationManager. A parser added for a plugin is found by its target until
 * that plugin's parsers are removed, and the item parser round-trips Base64. ClassParserTarget
 * text must round-trip Target objects, including negative, digits-only, null and empty values.
 */
package pdx.mantlecore.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import pdx.mantlecore.StandIn;
import pdx.mantlecore.annotation.manager.AnnotationManager;
import pdx.mantlecore.annotation.parser.ClassParserTarget;
import pdx.mantlecore.annotation.parser.FileDataParser;
import pdx.mantlecore.item.ItemBuilder;

class ParserTest {

	/**
	 * The core's own manager is shared with the other tests, so this test removes what it adds.
	 */
	private final AnnotationManager manager = StandIn.core().getAnnotationManager();

	@Test
	void aPluginsParserIsFoundByItsTargetUntilRemoved() {
		// Registered under the dependent plugin for StringBuilder values; serialize reverses the
		// text, so "abc" reads as "cba".
		manager.addParser(StandIn.dependent(), new FileDataParser<StringBuilder>() {
			@Override
			public StringBuilder serialize(String object) {
				return new StringBuilder(object).reverse();
			}
		});
		assertTrue(manager.getParserByTarget(StringBuilder.class).isPresent());
		assertEquals("cba", manager.findParserAndParse(StringBuilder.class, "abc").toString());

		// Removes only that plugin's parsers: the StringBuilder one goes, while the core's
		// ItemStack parser stays.
		manager.removeParser(StandIn.dependent());
		assertFalse(manager.getParserByTarget(StringBuilder.class).isPresent());
		// With no parser for the target, the text comes back unchanged as a String.
		assertEquals("abc", manager.findParserAndParse(StringBuilder.class, "abc"));
		assertTrue(manager.getParserByTarget(ItemStack.class).isPresent());
	}

	@Test
	void theItemParserWritesItemsAsBase64ReadsThemBackAndRefusesOtherText() {
		ItemStack item = new ItemBuilder(Material.DIAMOND).setDisplayName("Gem").addLoreLine("shiny").create();
		String text = manager.getParserByTarget(ItemStack.class).get().deserialize(item);
		assertEquals(item, manager.findParserAndParse(ItemStack.class, text));
		// Text the item parser cannot read as an item must raise IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> manager.findParserAndParse(ItemStack.class, "bm90IGFuIGl0ZW0="));
	}

	@Test
	void classParserTargetTextComesBackAsTheSameObject() {
		Target target = Target.of("Bob", 3, 2);
		Target assembled = new Target();
		ClassParserTarget.assemble(ClassParserTarget.parse(target), assembled);
		assertEquals(target, assembled);
		// Target.of with two friends puts two entries in homes, so the check shows the map entries
		// came through.
		assertEquals(2, assembled.homes.size());
	}

	@Test
	void digitsOnlyTextStaysTextANegativeIntIsReadAndNullFieldsAndEmptyCollectionsAreLeftOut() {
		Target target = Target.of("007", -5, 0);
		String text = ClassParserTarget.parse(target);
		// Zero friends leaves the collections empty, and empty collections must be left out of the
		// text.
		assertFalse(text.contains("friends=") || text.contains("homes="), text);
		Target assembled = new Target();
		ClassParserTarget.assemble(text, assembled);
		assertEquals(target, assembled);
		// Must come back empty, not null.
		assertEquals(Collections.emptyList(), assembled.friends);

		// A null field must also round-trip as null.
		target.name = null;
		assembled = new Target();
		ClassParserTarget.assemble(ClassParserTarget.parse(target), assembled);
		assertEquals(target, assembled);
	}
}
