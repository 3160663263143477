/*
 * Saves annotated objects to JSON and YAML files under the dependent plugin's data folder, loads
 * them back and compares every field. The JSON cases cover numbers, items, locations, UUIDs,
 * lists, maps and nested Target objects. They use a file name taken from a field or a fixed one,
 * and load from a single file or from a whole folder. The YAML case waits for a save made off the
 * server thread.
 */
package pdx.mantlecore.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

import pdx.mantlecore.StandIn;
import pdx.mantlecore.annotation.json.JSONDataElement;
import pdx.mantlecore.annotation.json.JSONDataSaver;
import pdx.mantlecore.annotation.json.JSONDataSaver.JSONDataFactory;
import pdx.mantlecore.annotation.yml.YAMLDataElement;
import pdx.mantlecore.annotation.yml.YAMLDataSaver;
import pdx.mantlecore.annotation.yml.YAMLDataSaver.YAMLDataFactory;
import pdx.mantlecore.item.ItemBuilder;
import pdx.mantlecore.item.ItemSerializer;

class DataFilesTest {

	/**
	 * Each file is named after the name field, so a record named Steve goes to
	 * plugins/DependentPlugin/players/Steve.json.
	 */
	@JSONDataSaver(directory = "players", fileNameBaseOnField = "name")
	public static class PlayerRecord {
		@JSONDataElement(sectionName = "name")
		public String name;
		@JSONDataElement(sectionName = "level")
		public int level;
		@JSONDataElement(sectionName = "ratio")
		public double ratio;
		@JSONDataElement(sectionName = "balance")
		public long balance;
		@JSONDataElement(sectionName = "item")
		public ItemStack item;
		@JSONDataElement(sectionName = "id")
		public UUID id;
		@JSONDataElement(sectionName = "home")
		public Location home;
		@JSONDataElement(sectionName = "friends")
		public List<UUID> friends = new ArrayList<>();
		@JSONDataElement(sectionName = "homes")
		public List<Location> homes = new ArrayList<>();
		@JSONDataElement(sectionName = "tags")
		public Map<String, String> tags = new HashMap<>();
		@JSONDataElement(sectionName = "target")
		public Target target;
		@JSONDataElement(sectionName = "targets")
		public List<Target> targets = new ArrayList<>();
	}

	/**
	 * The fixed file name replaces the field-based one. Every field comes from PlayerRecord, so
	 * the save and load must reach inherited fields.
	 */
	@JSONDataSaver(fileName = "settings", directory = "settings")
	public static class Settings extends PlayerRecord {
	}

	@YAMLDataSaver(directory = "yaml", fileNameBaseOnField = "name")
	public static class YamlRecord {
		@YAMLDataElement(sectionName = "name")
		public String name;
		/**
		 * A dotted section name nests the value, so stats.level is written under a stats: key.
		 */
		@YAMLDataElement(sectionName = "stats.level")
		public int level;
		@YAMLDataElement(sectionName = "stats.ratio")
		public double ratio;
		@YAMLDataElement(sectionName = "tags")
		public List<String> tags;
	}

	/**
	 * Has element annotations but no saver annotation on the class, so neither factory loads it.
	 */
	public static class NotSaved {
		@JSONDataElement(sectionName = "name")
		public String name;
	}

	/**
	 * Fills every field with set values. friends sets how many UUIDs and homes go into the two
	 * lists, and zero leaves both empty.
	 */
	private static <T extends PlayerRecord> T fill(T record, String name, int friends) {
		record.name = name;
		record.level = 42;
		record.ratio = 2.5;
		// Negative, to check that the sign is kept.
		record.balance = -7;
		record.item = new ItemBuilder(Material.DIAMOND).setDisplayName("Gem").addLoreLine("shiny").create();
		// An amount other than one, to check that it survives the Base64 round trip.
		record.item.setAmount(3);
		record.id = UUID.randomUUID();
		record.home = new Location(Bukkit.getWorld("world"), 1.5, 64, -3, 45, 10);
		for (int i = 0; i < friends; i++) {
			record.friends.add(UUID.randomUUID());
			record.homes.add(new Location(Bukkit.getWorld("world"), i, 70, i));
		}
		record.tags.put("rank", "gold");
		record.target = Target.of("Bob", 7, 2);
		record.targets.addAll(Arrays.asList(Target.of("Ann", 1, 1), Target.of("Cid", 2, 3)));
		return record;
	}

	/**
	 * Compares each declared field from the runtime class up to Object, so a Settings also has its
	 * inherited PlayerRecord fields checked. The fields are public, so no access change is needed.
	 */
	private static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
		for (Class<?> type = expected.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				assertEquals(field.get(expected), field.get(actual), field.getName());
			}
		}
	}

	@Test
	void jsonObjectsComeBackFromTheirFileAndFromTheDirectory() throws Exception {
		PlayerRecord steve = fill(new PlayerRecord(), "Steve", 2);
		PlayerRecord alex = fill(new PlayerRecord(), "Alex", 1);
		// Only one record gets a negative level, so the two files also differ in a number.
		steve.level = -5;
		JSONDataFactory.save(StandIn.dependent(), steve);
		JSONDataFactory.save(StandIn.dependent(), alex);

		File directory = new File("plugins/DependentPlugin/players");
		try (FileReader reader = new FileReader(new File(directory, "Steve.json"))) {
			// The item section is plain Base64 text that ItemSerializer reads back on its own.
			assertEquals(steve.item, ItemSerializer.fromBase64((String) ((JSONObject) new JSONParser().parse(reader)).get("item")));
		}
		// A single file with false yields exactly the one object in that file.
		Collection<?> one = JSONDataFactory.load(StandIn.dependent(), PlayerRecord.class, new File(directory, "Steve.json"), false);
		assertEquals(1, one.size());
		assertSameFields(steve, one.iterator().next());

		// The directory load must pass over this file, which holds no data.
		Files.write(new File(directory, "notes.txt").toPath(), "not data".getBytes());
		List<Object> all = new ArrayList<>(JSONDataFactory.load(StandIn.dependent(), PlayerRecord.class, directory, true));
		assertEquals(2, all.size());
		// Sorted by name so the comparison does not depend on load order: Alex comes before Steve.
		all.sort((a, b) -> ((PlayerRecord) a).name.compareTo(((PlayerRecord) b).name));
		assertSameFields(alex, all.get(0));
		assertSameFields(steve, all.get(1));
	}

	@Test
	void aFixedFileNameSavesDigitsOnlyTextAndEmptyLists() throws Exception {
		// The digits-only name must come back as the text 007, not a number, and zero friends
		// leaves the lists empty.
		Settings settings = fill(new Settings(), "007", 0);
		JSONDataFactory.save(StandIn.dependent(), settings);
		File file = new File("plugins/DependentPlugin/settings/settings.json");
		Object loaded = JSONDataFactory.load(StandIn.dependent(), Settings.class, file, false).iterator().next();
		assertSameFields(settings, loaded);
		// An empty list comes back empty rather than null.
		assertEquals(Collections.emptyList(), ((Settings) loaded).friends);
	}

	@Test
	void nothingLoadsWithoutTheAnnotationOrFromAMissingPath() {
		File directory = new File("plugins/DependentPlugin/players");
		// A class without the saver annotation, or a missing folder, gives an empty collection
		// instead of an error.
		assertTrue(JSONDataFactory.load(StandIn.dependent(), NotSaved.class, directory, true).isEmpty());
		assertTrue(JSONDataFactory.load(StandIn.dependent(), PlayerRecord.class, new File("plugins/DependentPlugin/none"), true).isEmpty());
		assertTrue(YAMLDataFactory.load(StandIn.dependent(), NotSaved.class, directory, true).isEmpty());
	}

	@Test
	void yamlObjectsComeBackAfterTheAsynchronousSave() throws Exception {
		YamlRecord record = new YamlRecord();
		record.name = "Steve";
		record.level = 12;
		record.ratio = 0.75;
		record.tags = Arrays.asList("builder", "miner");
		File file = new File("plugins/DependentPlugin/yaml/Steve.yml");
		// Deleted first, so exists() below can only be true because of this save.
		Files.deleteIfExists(file.toPath());
		YAMLDataFactory.save(StandIn.dependent(), record);

		// Waits until the file both exists and loads with its tags, so a file still being written
		// does not pass.
		StandIn.await(() -> file.exists() && YAMLDataFactory.load(StandIn.dependent(), YamlRecord.class, file, false).stream().anyMatch(o -> ((YamlRecord) o).tags != null));
		List<String> lines = Files.readAllLines(file.toPath());
		// The value of stats.level sits under stats: with a two-space indent.
		assertTrue(lines.contains("stats:") && lines.contains("  level: 12"), lines.toString());
		Object loaded = YAMLDataFactory.load(StandIn.dependent(), YamlRecord.class, file.getParentFile(), true).iterator().next();
		for (Field field : YamlRecord.class.getDeclaredFields()) {
			assertEquals(field.get(record), field.get(loaded), field.getName());
		}
	}
}
