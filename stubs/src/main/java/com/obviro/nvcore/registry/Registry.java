/* Stand-in for the NetView platform's registry (not served): entries by type and key. */
package com.obviro.nvcore.registry;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
	private static final Map<RegistryType, Map<String, Object>> ENTRIES = new EnumMap<RegistryType, Map<String, Object>>(RegistryType.class);

	static {
		for (RegistryType type : RegistryType.values())
			ENTRIES.put(type, new ConcurrentHashMap<String, Object>());
	}

	private Registry() {
	}

	public static void register(RegistryType type, String key, Object value) {
		ENTRIES.get(type).put(key, value);
	}

	public static void registerPortletSummary(String portletKey, Class<?> view) {
		register(RegistryType.PORTLET_SUMMARY, portletKey, view);
	}

	public static void registerPortletDetail(String portletKey, Class<?> view) {
		register(RegistryType.PORTLET_DETAIL, portletKey, view);
	}

	/** the entry of that type under key, or null */
	@SuppressWarnings("unchecked")
	public static <T> T get(RegistryType type, String key) {
		return (T) ENTRIES.get(type).get(key);
	}
}
