/* Stand-in for the NetView platform's data-source handler of a list view (not served). */
package com.obviro.nvcore.config.manager;

public interface IDataSourceHandler<T> {
	/** re-reads the data source and shows it again */
	void refresh();
}
