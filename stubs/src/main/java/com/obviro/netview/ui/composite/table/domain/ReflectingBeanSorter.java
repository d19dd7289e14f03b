/* Stand-in for the NetView platform's reflecting sort provider (not served): sorts by bean properties read by reflection. */
package com.obviro.netview.ui.composite.table.domain;

import java.lang.reflect.Method;
import java.util.List;

public final class ReflectingBeanSorter<T> implements ITableSortProvider<T> {
	private final ITableModelProvider<T> provider;

	private ReflectingBeanSorter(ITableModelProvider<T> provider) {
		this.provider = provider;
	}

	public static <T> ITableSortProvider<T> create(ITableModelProvider<T> provider) {
		return new ReflectingBeanSorter<T>(provider);
	}

	public List<T> currentModelFor(int sortProviderId) {
		return provider.getDataModel();
	}

	/** the property's value; values that are not Comparable as text */
	public Comparable<?> valueFor(T bean, String columnName) {
		String suffix = Character.toUpperCase(columnName.charAt(0)) + columnName.substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method getter = bean.getClass().getMethod(prefix + suffix);
				getter.setAccessible(true);
				Object value = getter.invoke(bean);
				return value == null || value instanceof Comparable ? (Comparable<?>) value : String.valueOf(value);
			} catch (NoSuchMethodException e) {
				// try the next prefix
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + columnName + " of " + bean, e);
			}
		}
		throw new IllegalArgumentException("no property " + columnName + " in " + bean.getClass().getName());
	}
}
