/* Stand-in for the NetView platform's collection functions (not served). */
package com.obviro.nvcore.function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Functions {
	private Functions() {
	}

	/** the items keyed by what the function gives for each */
	public static <K, V> Map<K, V> map(Collection<? extends V> items, IFunction<? super V, K> key) {
		Map<K, V> map = new LinkedHashMap<K, V>();
		if (items != null)
			for (V item : items)
				map.put(key.apply(item), item);
		return map;
	}

	/** what the function gives for each item */
	public static <F, T> List<T> foreach(Collection<? extends F> items, IFunction<? super F, T> f) {
		List<T> result = new ArrayList<T>();
		if (items != null)
			for (F item : items)
				result.add(f.apply(item));
		return result;
	}
}
