/*
 * Holds one static registry of string-to-object parsers keyed by the owning plugin's name,
 * preloaded under the core's name with UUID, item and location parsers. Lookups match a parser by
 * the fully qualified name of its target type, and findParserAndParse applies it to a stored
 * value. Plugins add or drop their parsers by name, and register starts each management on the
 * core thread pool.
 */
package pdx.mantlecore.annotation.manager;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

import org.bukkit.plugin.Plugin;

import pdx.mantlecore.PDXMantleCore;
import pdx.mantlecore.annotation.parser.FileDataParser;
import pdx.mantlecore.annotation.parser.JSONItemStackParser;
import pdx.mantlecore.annotation.parser.JSONLocationParser;
import pdx.mantlecore.annotation.parser.UUIDParser;

public class AnnotationManager {
	
	/**
	 * Static, so every manager instance shares it; lookups scan all owners' parsers alike.
	 */
	public static final Multimap<String, FileDataParser<?>> jsonParsers = HashMultimap.create();
	
	static {
		jsonParsers.put(PDXMantleCore.getInstance().getName(), new UUIDParser());
		jsonParsers.put(PDXMantleCore.getInstance().getName(), new JSONItemStackParser());
		jsonParsers.put(PDXMantleCore.getInstance().getName(), new JSONLocationParser());
	}
	
	public Object findParserAndParse(Class<?> type, Object value) {
		return findParserAndParse(type.getName(), value);
	}
	
	public Object findParserAndParse(String type, Object value) {
		Object toReturn = value;
		// Returns the value unchanged when no parser targets the type.
		Optional<FileDataParser<?>> parserOPT = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(type);
		if(parserOPT.isPresent()) {
			toReturn = parserOPT.get().parse(toReturn);
		}
		
		return toReturn;
	}
	
	public Optional<FileDataParser<?>> getParserByTarget(final @Nonnull String targetType) {
		return jsonParsers.values().stream().filter(new Predicate<FileDataParser<?>>(){
			@Override
			public boolean test(FileDataParser<?> parser) {
				// With several parsers for one type name, which one findAny returns is
				// unspecified.
				return parser != null && parser.getTargetType().getTypeName().equals(targetType);
			}
		}).findAny();
	}
	
	/**
	 * Return the data of the found parser that target the given {@link Class}
	 * 
	 * @param targetType
	 */
	public Optional<FileDataParser<?>> getParserByTarget(final @Nonnull Class<?> targetType) {
		return getParserByTarget(targetType.getName());
	}
	
	public void addParser(Plugin plugin, FileDataParser<?>... parsers) {
		for (FileDataParser<?> parser : parsers) {
			jsonParsers.put(plugin.getName(), parser);
		}
	}
	
	public void removeParser(Plugin plugin) {
		jsonParsers.removeAll(plugin.getName());
	}
	
	public void register(AnnotationManagement management) {
		AnnotationManagement.availableManagements.add(management);
		PDXMantleCore.getThreadPool().submit(() -> {
			try {
				// Runs off the calling thread; a failure is only printed.
				management.initialize();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
}
