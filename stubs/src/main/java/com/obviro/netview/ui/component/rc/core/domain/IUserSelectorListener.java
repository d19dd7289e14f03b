/* Stand-in for the NetView platform's user selection listener (not served). */
package com.obviro.netview.ui.component.rc.core.domain;

public interface IUserSelectorListener {
	void userSelected(long userId);

	void userSelectionCancelled();
}
