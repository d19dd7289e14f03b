/* Stand-in for the NetView platform's table data model provider (not served). */
package com.obviro.netview.ui.composite.table.domain;

import java.util.List;

public interface ITableModelProvider<T> {
	List<T> getDataModel();
}
