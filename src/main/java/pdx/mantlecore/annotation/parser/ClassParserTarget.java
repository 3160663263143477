package pdx.mantlecore.annotation.parser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;

import pdx.mantlecore.PDXMantleCore;
import pdx.mantlecore.annotation.manager.AnnotationManager;

public interface ClassParserTarget {
	
	/**
	 * Assemble the given {@link String} from the generated one by the method {@link ClassParserTarget#parse(Object)}
	 * for the given object.
	 * 
	 * @param parsedData - String
	 * @param object - Object
	 */
	public static void assemble(String parsedData, Object object) {
		Bukkit.getLogger().info("§eAvailable Parsers : " + AnnotationManager.jsonParsers);
		Bukkit.getLogger().info("§bData Received : §a" + parsedData);
		Class<?> clazz = object.getClass();
		try {
			// Expected format is name=value pairs joined by ';', e.g. "id=abc;count=3".
			String[] args = parsedData.split(";");
			Map<String, String> map = new HashMap<>();
			for (String s : args) {
				Bukkit.getLogger().info("String : " + s);
				// An entry without '=' throws here, and the catch below then stops loading every
				// remaining field. Only the first '=' splits, so a value may hold '='.
				String[] splitted = s.split(Pattern.quote("="), 2);
				map.put(splitted[0], splitted[1]);
			}
			
			for (Field field : clazz.getDeclaredFields()) {
				// loop through all fields
				Bukkit.getLogger().info("Loading data for field '" + field.getName() + "' for object '" + clazz.getName() + "':");
				field.setAccessible(true);
				String fieldName = field.getName();
				if (!map.containsKey(fieldName)) { // no data for this field, skip it
					Bukkit.getLogger().info("	§cDon't have data, skip !");
				} else {
					String value = map.get(fieldName);
					Bukkit.getLogger().info("	§aValue get : §f" + value);
					List<String> values = new ArrayList<>();
					Object toSetObject = null;
					String[] fieldType = new String[1];
					fieldType[0] = field.getType().getName();
					// Collection fields read the element type from the generic signature; a raw
					// collection makes the cast fail.
					if (Collection.class.isAssignableFrom(field.getType())) {
						ParameterizedType genericType = (ParameterizedType) field.getGenericType();
						Type[] actualType = genericType.getActualTypeArguments();
						fieldType[0] = actualType[0].getTypeName();
						// Collection elements are joined by '•', matching what parse writes.
						values.addAll(Arrays.asList(value.split("•")));
						Bukkit.getLogger().info("	§aValue list : §f" + values);
					} else if (Map.class.isAssignableFrom(field.getType())) {
						ParameterizedType genericType = (ParameterizedType) field.getGenericType();
						Type[] actualType = genericType.getActualTypeArguments();
						// Map fields get two entries, key type then value type, so length 2
						// selects the map branch below.
						fieldType = Arrays.asList(actualType).stream().map(t -> t.getTypeName()).collect(Collectors.toList()).toArray(fieldType);
					}
					Bukkit.getLogger().info("	§aField type (" + fieldType.length + ") : §a");
					for (String s : fieldType) {
						Bukkit.getLogger().info("		§6" + s);
					}
					if (fieldType.length == 1) { // Collection or values (non Map)
						Optional<FileDataParser<?>> parserOPT = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(fieldType[0]);
						if (parserOPT.isPresent()) {
							FileDataParser<?> parser = parserOPT.get();
							Bukkit.getLogger().info("	§6Found parser : §f" + parser.getTargetType());
							// A non-empty list means a collection field, so the parser gets the
							// split elements; otherwise the raw string.
							toSetObject = parser.parse(values.isEmpty() ? value : values);
							Bukkit.getLogger().info("Collection " + field.getName() + " : " + toSetObject);
						} else { // no parser: the text, or its elements, as parse wrote them
							toSetObject = values.isEmpty() ? value : values;
						}
						String regex = "-?[0-9]+";
						Pattern p = Pattern.compile(regex);
						Matcher m = p.matcher(value);
						// Only whole numbers count, "-5" among them; "1.5" falls through and keeps
						// any parser result, as does a field that holds no number.
						if (m.matches()) { // it's a number
							toSetObject = new NumberParser(NumberParser.NumberParseType.getBaseOnType(field.getType().getName())).serialize(toSetObject);
						}
						Collection<?> collection = FileDataParser.normalizeCollection(field.getType(), toSetObject);
						// For non-collection fields normalizeCollection returns null, so the
						// parsed value is kept.
						if (Collection.class.isAssignableFrom(field.getType())) {
							toSetObject = collection;
						}
					} else { // Map
						String keyType = fieldType[0];
						String valueType = fieldType[1];
						// Drops the leading "[MAP][" (6 chars) and the closing ']'; e.g.
						// "[MAP][a>>b]" gives "a>>b".
						String mapString = value.substring(6, value.length() - 1);
						String[] argsMap = mapString.split("•");
						LinkedList<Object> keySet = new LinkedList<>();
						LinkedList<Object> valuesCollection = new LinkedList<>();
						reverseCollection(keySet, Arrays.asList(argsMap).stream().map(new Function<String, String>() {

							@Override
							public String apply(String t) {
								// Each map entry has the form key>>value; an entry without ">>"
								// fails when taking its value.
								return t.split(Pattern.quote(">>"))[0];
							}
							
						}).collect(Collectors.toList()), keyType, LinkedList.class);
						reverseCollection(valuesCollection, Arrays.asList(argsMap).stream().map(new Function<String, String>() {

							@Override
							public String apply(String t) {
								return t.split(Pattern.quote(">>"))[1];
							}
							
						}).collect(Collectors.toList()), valueType, LinkedList.class);
						Map<Object, Object> toReturnMap = new HashMap<>();
						// Keys and values are paired by position, so both lists must have the same
						// length.
						for (int i = 0; i < keySet.size(); i++) {
							toReturnMap.put(keySet.get(i), valuesCollection.get(i));
						}
						toSetObject = toReturnMap;
					}
					Bukkit.getLogger().info("" + toSetObject);
					field.set(object, toSetObject);
					Bukkit.getLogger().info("§6After set '" + field.getName() + "' : " + toSetObject);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parse the given class fields for fields information.
	 * 
	 * @param object - The object to parse.
	 * @return {@link String}
	 */
	public static String parse(Object object) {
		Class<?> clazz = object.getClass();
		// Only direct interfaces are checked; the error is printed and parsing still continues.
		if(!Arrays.asList(clazz.getInterfaces()).contains(ClassParserTarget.class)) { // The class of the object didn't implement the ClassParserTarget class. We need to prompt the error !
			try {
				throw new ClassNotFoundException("The class of object '" + object + "' that need parsing did not implement pdx.mantlecore.annotation.parser.DataParserTarget class !");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		StringBuilder stringBuilder = new StringBuilder();
		
		for (Field field : clazz.getDeclaredFields()) {
			field.setAccessible(true);
			// Only fields annotated with ParserTarget are written.
			Optional<Annotation> annotationOPT = Arrays.asList(field.getAnnotations()).stream().filter((anno) -> anno.annotationType().getName().endsWith("pdx.mantlecore.annotation.parser.ParserTarget")).findAny();
			if (annotationOPT.isPresent()) { // this field target our code
				try {
					Object value = field.get(object);
					Bukkit.getLogger().info(field.getName() + " : " + value);
					if (value instanceof Collection) {
						ParameterizedType genericType = (ParameterizedType) field.getGenericType();
						Type[] actualType = genericType.getActualTypeArguments();
						String fieldType = actualType[0].getTypeName();
						Optional<FileDataParser<?>> parserOPT = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(fieldType);
						// An empty collection field is left out of the output entirely.
						if (!((Collection<?>) value).isEmpty()) {
							FileDataParser<?> parser = parserOPT.orElse(null);
							StringBuilder sketch = new StringBuilder();
							for (Object o : (Collection<?>) value) {
								// Elements are joined by '•'; an element with no parser, or whose
								// parser gives null or empty text, uses toString instead.
								sketch.append((parser != null && parser.isDeserializable(o) ? parser.deserialize(o) : o.toString()) + "•");
							}
							// Removes the trailing '•'.
							sketch.deleteCharAt(sketch.length() - 1);
							stringBuilder.append(field.getName() + "=" + sketch.toString() + ";");
						}
					} else if (value instanceof Map) {
						if (((Map<?, ?>) value).isEmpty()) { // left out, like an empty collection
							continue;
						}
						String toBeAppend = "[MAP][";
						ParameterizedType genericType = (ParameterizedType) field.getGenericType();
						Type[] actualType = genericType.getActualTypeArguments();
						String keyType = actualType[0].getTypeName();
						String valueType = actualType[1].getTypeName();
						Optional<FileDataParser<?>> keyOPT = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(keyType);
						Optional<FileDataParser<?>> valueOPT = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(valueType);
						for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
							if (keyOPT.isPresent()) {
								FileDataParser<?> parser = keyOPT.get();
								toBeAppend += (parser.isDeserializable(entry.getKey()) ? parser.deserialize(entry.getKey()) : entry.getKey().toString()) + ">>";
							} else {
								toBeAppend += entry.getKey() + ">>";
							}
							if (valueOPT.isPresent()) {
								FileDataParser<?> parser = valueOPT.get();
								toBeAppend += (parser.isDeserializable(entry.getValue()) ? parser.deserialize(entry.getValue()) : entry.getValue().toString()) + "•";
							} else {
								toBeAppend += entry.getValue() + "•";
							}
						}
						// Trims the trailing '•' before closing with ']'.
						String toAppend = toBeAppend.substring(0, toBeAppend.length() - 1) + "]";
						stringBuilder.append(field.getName() + "=" + toAppend + ";");
					} else if (value != null) { // Other class; a null field is left out
						String toAppend = value.toString();
						Optional<FileDataParser<?>> parserOPT = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(field.getType());
						if (parserOPT.isPresent()) {
							FileDataParser<?> parser = parserOPT.get();
							toAppend = parser.isDeserializable(value) ? parser.deserialize(value) : value.toString();
						}
						stringBuilder.append(field.getName() + "=" + toAppend + ";");
					}
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Drops the trailing ';', if any field was written.
		if (stringBuilder.length() > 0) {
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		Bukkit.getLogger().info(stringBuilder.toString());
		
		return stringBuilder.toString();
	}
	
	// Parses the given strings and adds the results to the given collection
	static void reverseCollection(Object toSetObject, Collection<String> needReversing, String parameterizedType, Class<?> collectionClass) {
		Object parsed = needReversing;
		Optional<FileDataParser<?>> parserOPT = PDXMantleCore.getInstance().getAnnotationManager().getParserByTarget(parameterizedType);
		if (parserOPT.isPresent()) {
			FileDataParser<?> parser = parserOPT.get();
			parsed = parser.parse(needReversing);
		}
		Collection<?> normalized = FileDataParser.normalizeCollection(collectionClass, parsed);
		if (normalized != null && toSetObject instanceof Collection) {
			((Collection<Object>) toSetObject).addAll(normalized);
		}
	}
}
