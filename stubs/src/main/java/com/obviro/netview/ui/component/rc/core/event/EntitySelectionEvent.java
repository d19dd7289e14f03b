/* Stand-in for the NetView platform's entity selection event (not served). */
package com.obviro.netview.ui.component.rc.core.event;

import com.obviro.transport.beans.BeanEntity;

import java.util.List;

public class EntitySelectionEvent {
	public enum Type {
		SELECT_SINGLE, SELECT_MULTI;

		/** whether the selector closes on this event */
		public boolean isClosingAction() {
			return true;
		}
	}

	private final Type type;
	private final List<BeanEntity> selection;

	public EntitySelectionEvent(Type type, List<BeanEntity> selection) {
		this.type = type;
		this.selection = selection;
	}

	public Type getType() {
		return type;
	}

	public List<BeanEntity> getSelection() {
		return selection;
	}
}
