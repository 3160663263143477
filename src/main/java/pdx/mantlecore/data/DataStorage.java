package pdx.mantlecore.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nonnull;

import org.apache.commons.lang.Validate;

/**
 * Entries live in a list, so storing a key twice keeps both entries, size counts both, and lookups
 * may return either value.
 */
public class DataStorage<K, V> {

	private final List<DataEntry<K, V>> storedMetadata = new ArrayList<DataEntry<K, V>>();

	/**
	 * store object using typed key and arbitrary value
	 * 
	 * @param key   Object that will be used to look up the value
	 * @param value Object to store in data storage
	 */
	public void store(@Nonnull K key, @Nonnull V value) {
		Validate.notNull(key);
		Validate.notNull(value);

		// Appends without checking for an existing key; nothing is ever replaced.
		storedMetadata.add(DataEntry.of(key, value));
	}

	/**
	 * retrieve object using typed key
	 * 
	 * @param key key the value was stored with
	 * @return the stored value, or an empty Optional if the key is absent
	 */
	public Optional<V> retrieve(K key) {
		V value = null;

		// findAny on a parallel stream gives no order guarantee, so with duplicate keys the value
		// returned can differ between calls.
		Optional<DataEntry<K, V>> opt = storedMetadata.parallelStream().filter(entry -> entry.getKey().equals(key))
				.findAny();
		if (opt.isPresent()) {
			value = opt.get().getValue();
		}
		// Stored values are never null, so an empty result means only that no entry's key equals
		// the given key.
		return Optional.ofNullable(value);
	}

	/**
	 * check for the existence of a key inside the data storage
	 * 
	 * @param key key object belongs to data storage
	 * @return true if key is existed in data storage
	 */

	public boolean containsKey(K key) {
		// Costs a full scan of the entries, the same as retrieve.
		return retrieve(key).isPresent();
	}

	/**
	 * clear data storage registers
	 */
	public void clear() {
		storedMetadata.clear();
	}

	/**
	 * returns the amount of data available on data storage
	 * 
	 * @return number of stored entries
	 */

	public int size() {
		return storedMetadata.size();
	}

	/**
	 * Key/value pair held by the data storage
	 * 
	 * @param <K> key type
	 * @param <V> value type
	 */
	private static class DataEntry<K, V> {

		private K key;
		private V value;

		public static <K, V> DataEntry<K, V> of(K key, V value) {
			return new DataEntry<K, V>(key, value);
		}

		public DataEntry(K key, V value) {
			this.key = key;
			this.value = value;
		}

		public K getKey() {
			return key;
		}

		public V getValue() {
			return value;
		}

		@Override
		public String toString() {
			return "{DataEntry={key=" + getKey() + ",value=" + getValue() + "}}";
		}

	}

}
