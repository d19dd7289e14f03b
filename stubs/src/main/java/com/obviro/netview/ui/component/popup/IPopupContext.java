/* Stand-in for the NetView platform's popup content contract (not served). */
package com.obviro.netview.ui.component.popup;

import com.obviro.nvcore.config.popup.IPopupPanel;

public interface IPopupContext {
	void setPopupReference(IPopupPanel<?, ?> popup);
}
