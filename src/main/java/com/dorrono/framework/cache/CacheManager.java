package com.dorrono.framework.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps values in memory under an id, for instance the texts of the message resource managers.
 */
public class CacheManager {

	private final Map<String, Object> entries = new ConcurrentHashMap<String, Object>();

	/**
	 * @return the value cached under the id, or null
	 */
	public Object retrieve(String id) {
		return entries.get(id);
	}

	/**
	 * Caches the value under the id, replacing any earlier one.
	 */
	public void cache(String id, Object value) {
		entries.put(id, value);
	}
}
