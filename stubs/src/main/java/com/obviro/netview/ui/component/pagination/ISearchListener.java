/* Stand-in for the NetView platform's search listener (not served). */
package com.obviro.netview.ui.component.pagination;

public interface ISearchListener {
	void searchAction(String search);

	void searchClearAction();
}
