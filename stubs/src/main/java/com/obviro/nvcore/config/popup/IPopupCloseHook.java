/* Stand-in for the NetView platform's popup close hook (not served). */
package com.obviro.nvcore.config.popup;

public interface IPopupCloseHook {
	boolean isClosePermitted();
}
