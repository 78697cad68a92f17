package de.renlezo.generalclasses.bl;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A map sorted by key (natural order) in which each key holds a list of values. Values keep the
 * order in which they were added, duplicates included. get returns <code>null</code> for a key
 * without values.
 *
 * @param <X> key type
 * @param <Y> value type
 */
public class EasySortedMapXToListOfY<X, Y> extends TreeMap<X, List<Y>> {
	private static final long serialVersionUID = 1L;

	/**
	 * Appends the value to the list of the key. The list is created with the first value.
	 */
	public void add(X key, Y value) {
		List<Y> values = get(key);
		if (values == null) {
			values = new ArrayList<Y>();
			put(key, values);
		}
		values.add(value);
	}

	/**
	 * All values in one new list, key by key in key order. Changing the list does not change the map.
	 */
	public List<Y> toList() {
		List<Y> result = new ArrayList<Y>();
		for (List<Y> values : values()) {
			result.addAll(values);
		}
		return result;
	}
}
