package pdx.mantlecore.annotation.parser;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Represent a parser that converts stored string data to and from objects
 * of the targeted type.
 * 
 * @param <T> - The type of class this parser target.
 */
public abstract class FileDataParser<T> {
	
	/**
	 * Captures T from the concrete subclass, so each parser must be a subclass that fixes T.
	 */
	private final TypeToken<T> typeToken = new TypeToken<T>(getClass()) {
		private static final long serialVersionUID = -1081506775603146632L;
		
	};
	
	private final Type type = typeToken.getType();

	/**
	 * Convert the given stored string into the targeted object.
	 * 
	 * @param object - String
	 * @return - The reflected object.
	 */
	public abstract T serialize(final String object);
	
	/**
	 * Default yields null, which isDeserializable treats as not deserializable.
	 */
	public String deserialize(final Object object) {
		return null;
	}
	
	/**
	 * For a collection only the first element is checked; an empty collection is not
	 * deserializable.
	 */
	public boolean isDeserializable(final Object obj) {
		if (obj instanceof Collection) {
			List<?> collection = new ArrayList<>((Collection<?>) obj);
			return !collection.isEmpty() && isDeserializable(collection.get(0));
		} else {
			String serialized = deserialize(obj);
			return serialized != null && !serialized.isEmpty();
		}
	}
	
	/**
	 * A collection input must hold Strings, and any other input must be a String, or the cast
	 * fails.
	 */
	public Object parse(final Object object) {
		Object toReturn = object;
		if(object instanceof Collection) {
			toReturn = serializeCollection((Collection<String>) object);
		} else {
			toReturn = serialize((String) object);
		}
		
		return toReturn;
	}
	
	public Collection<T> serializeCollection(final Collection<String> collection) {
		Collection<T> list = new ArrayList<>();
		for (String obj : collection) {
			list.add(serialize(obj));
		}
		return list;
	}
	
	/**
	 * Return the {@code T} type that this {@link FileDataParser} targets.
	 */
	public Type getTargetType() {
		return type;
	}
	
	/**
	 * Returns null for a non-collection; otherwise copies into a HashSet, LinkedList or ArrayList
	 * chosen by clazz.
	 */
	public static Collection<?> normalizeCollection(Class<?> clazz, Object value) {
		if (!(value instanceof Collection)) {
			return null;
		}
		
		Collection<Object> collection = null;
		if(Set.class.isAssignableFrom(clazz)) {
			collection = new HashSet<>();
		}else if(LinkedList.class.isAssignableFrom(clazz)) {
			collection = new LinkedList<>();
		}else {
			collection = new ArrayList<>();
		}
		
		for (Object object : (Collection<?>) value) {
			collection.add(object);
		}
		
		return collection;
	}
	
	/**
	 * Return the name of the parser.
	 */
	@Override
	public String toString() {
		return "JSONDataParser={target=" + getTargetType().getTypeName() + "}";
	}
}
