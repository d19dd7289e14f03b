/* Stand-in for the NetView platform's component registry (not served): the host's EL roots by id. */
package com.obviro.netview.ui.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentRegistry {
	private static final Map<String, Object> ROOTS = new ConcurrentHashMap<String, Object>();

	private ComponentRegistry() {
	}

	public static void register(String id, Object root) {
		ROOTS.put(id, root);
	}

	/** the EL root registered under id, as the host resolves #{id.x} */
	@SuppressWarnings("unchecked")
	public static <T> T get(String id) {
		return (T) ROOTS.get(id);
	}
}
