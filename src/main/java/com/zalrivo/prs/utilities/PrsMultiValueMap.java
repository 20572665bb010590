/*
 * Groups values per key in a LinkedHashMap of ArrayLists: put creates a key's list on first use,
 * and get and entrySet hand out the live lists, so changes made through them change the map.
 */
package com.zalrivo.prs.utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map that keeps every value put under a key: get returns the list of them (an ArrayList, in
 * the order put), or null for an unknown key. Keys iterate in the order first put.
 */
public class PrsMultiValueMap implements Serializable {

	private final Map<Object, ArrayList<Object>> map = new LinkedHashMap<Object, ArrayList<Object>>();

	public Object get(Object key) {
		return map.get(key);
	}

	/**
	 * Adds the value to the key's list.
	 */
	public Object put(Object key, Object value) {
		ArrayList<Object> values = map.get(key);
		if (values == null) {
			values = new ArrayList<Object>();
			map.put(key, values);
		}
		values.add(value);
		// Returns the value just added, not a previous value as Map.put does.
		return value;
	}

	public Set<Map.Entry<Object, ArrayList<Object>>> entrySet() {
		return map.entrySet();
	}
}
