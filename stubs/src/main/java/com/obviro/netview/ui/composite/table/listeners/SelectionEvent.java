/* Stand-in for the NetView platform's table row selection event (not served). */
package com.obviro.netview.ui.composite.table.listeners;

public class SelectionEvent {
	private final int selectedRow;

	public SelectionEvent(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	/** the selected row, -1 for none */
	public int getSelectedRow() {
		return selectedRow;
	}
}
