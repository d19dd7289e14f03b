/* Stand-in for the NetView platform's table sort provider (not served). */
package com.obviro.netview.ui.composite.table.domain;

import java.util.List;

public interface ITableSortProvider<T> {
	/** the rows to sort for the table registered with sortProviderId */
	List<T> currentModelFor(int sortProviderId);

	/** the value of a row's column to sort by */
	Comparable<?> valueFor(T bean, String columnName);
}
