/*
 * Stores string, integer, boolean and float values in four separate maps keyed by string, and
 * creates each map lazily on its first put. Getters fall back to a default when the map or the key
 * is absent, and KEY builds composite keys. Because the maps are separate, the same key can hold
 * one value of each type without collision.
 */
package ladder.card.wrappers;

import java.util.HashMap;

/**
 * An object designed to carry basic typed values by key.
 */
public class DataBundle {

	private HashMap<String, String> strings;
	private HashMap<String, Integer> integers;
	private HashMap<String, Boolean> booleans;
	private HashMap<String, Float> floats;

	public void putString(String key, String value) {

		if(strings == null) {
			strings = new HashMap<>();
		}

		strings.put(key, value);

	}

	public void putInteger(String key, int value) {

		if(integers == null) {
			integers = new HashMap<>();
		}

		integers.put(key, value);

	}

	public void putBoolean(String key, boolean value) {

		if(booleans == null) {
			booleans = new HashMap<>();
		}

		booleans.put(key, value);
	}

	public void putFloat(String key, float value) {

		if(floats == null) {
			floats = new HashMap<>();
		}

		floats.put(key, value);
	}

	public String getString(String key) {

		// With no strings stored yet this returns an empty string, but once the map exists a
		// missing key returns null; the two-argument overload gives a uniform default.
		return strings != null ? strings.get(key) : "";
	}

	public boolean getBoolean(String key) {

		// The null check prevents unboxing a null Boolean into a NullPointerException, so absent
		// keys read as false.
		return booleans != null && booleans.get(key) != null ? booleans.get(key) : false;
	}

	public int getInt(String key, int defaultValue) {

		return integers != null && integers.get(key) != null ? integers.get(key) : defaultValue;
	}

	public float getFloat(String key, float defaultValue) {

		return floats != null && floats.get(key) != null ? floats.get(key) : defaultValue;
	}


	public String getString(String key, String defaultValue) {

		String value = strings != null ? strings.get(key) : null;

		if(value == null) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * Joins a base key and an id with a hyphen, e.g. KEY("score", 3) gives "score-3", for per-item
	 * keys.
	 */
	public static String KEY(String key, int id) {

		return key + "-" + id;

	}


}
