/* Stand-in for the NetView platform's table row selection listener (not served). */
package com.obviro.netview.ui.composite.table.listeners;

public interface RowSelectionListener {
	void rowSelectionChange(SelectionEvent e);
}
