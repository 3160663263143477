/*
 * A test value whose annotated fields ClassParserTarget writes to text and assembles back. Its
 * equality covers all seven fields, so a round trip can be checked with one assertEquals.
 */
package pdx.mantlecore.annotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import pdx.mantlecore.annotation.parser.ClassParserTarget;
import pdx.mantlecore.annotation.parser.ParserTarget;

/**
 * A nested object that a data file keeps as text.
 */
public class Target implements ClassParserTarget {

	@ParserTarget
	public UUID id;
	@ParserTarget
	public int count;
	@ParserTarget
	public String name;
	/**
	 * The collections start empty, so a field left out of the text is still an empty collection
	 * after assemble, not null.
	 */
	@ParserTarget
	public List<UUID> friends = new ArrayList<>();
	@ParserTarget
	public Map<UUID, Location> homes = new HashMap<>();
	@ParserTarget
	public List<String> tags = new ArrayList<>();
	@ParserTarget
	public Map<String, String> notes = new HashMap<>();

	/**
	 * For each i from 0 to friends-1, adds a friend UUID and a home under a new UUID at x i, y
	 * 64.5, z -i, yaw 90, pitch 12.5. It also adds the tag "i" and the note "note i" mapped to
	 * "text i"; zero friends leaves all four collections empty.
	 */
	public static Target of(String name, int count, int friends) {
		Target target = new Target();
		target.id = UUID.randomUUID();
		target.count = count;
		target.name = name;
		for (int i = 0; i < friends; i++) {
			target.friends.add(UUID.randomUUID());
			target.homes.put(UUID.randomUUID(), new Location(Bukkit.getWorld("world"), i, 64.5, -i, 90, 12.5f));
			target.tags.add(String.valueOf(i));
			target.notes.put("note " + i, "text " + i);
		}
		return target;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Target)) {
			return false;
		}
		Target other = (Target) o;
		return Objects.equals(id, other.id) && count == other.count && Objects.equals(name, other.name)
				&& Objects.equals(friends, other.friends) && Objects.equals(homes, other.homes)
				&& Objects.equals(tags, other.tags) && Objects.equals(notes, other.notes);
	}

	@Override
	public int hashCode() {
		// Uses only id, count and name, which equals also compares, so equal targets always share
		// a hash.
		return Objects.hash(id, count, name);
	}

	@Override
	public String toString() {
		// Assertion messages show the same text that the parser writes.
		return ClassParserTarget.parse(this);
	}
}
