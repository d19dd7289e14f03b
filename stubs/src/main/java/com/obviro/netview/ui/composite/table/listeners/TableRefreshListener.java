/* Stand-in for the NetView platform's table refresh listener (not served). */
package com.obviro.netview.ui.composite.table.listeners;

public interface TableRefreshListener {
	void refreshDataModel();
}
