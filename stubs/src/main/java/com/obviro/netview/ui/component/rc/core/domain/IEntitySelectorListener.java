/* Stand-in for the NetView platform's entity selection listener (not served). */
package com.obviro.netview.ui.component.rc.core.domain;

import com.obviro.netview.ui.component.rc.core.event.EntitySelectionEvent;

public interface IEntitySelectorListener {
	void selectionApplied(EntitySelectionEvent event);
}
