/* Stand-in for the NetView platform's popup panel (not served). */
package com.obviro.nvcore.config.popup;

public interface IPopupPanel<C, B> {
	void setTitle(String title);

	/** closes the popup unless its content's IPopupCloseHook refuses */
	void close();
}
