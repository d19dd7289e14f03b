/* Stand-in for the NetView platform's user selection view (not served): the host reports the user picked. */
package com.obviro.netview.ui.component.rc.core;

import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.component.rc.core.domain.IUserSelectorListener;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

import javax.faces.component.UIComponent;

public class UserSelectionView implements ICustomComponent<UIComponent> {
	/** the id under which the view is registered as the host's EL root */
	public static final String CID = "UserSelectionView";

	private final IUserSelectorListener listener;

	private UserSelectionView(IUserSelectorListener listener) {
		this.listener = listener;
		ComponentRegistry.register(CID, this);
	}

	public static UserSelectionView getInstance(IUserSelectorListener listener) {
		return new UserSelectionView(listener);
	}

	public UIComponent getComponent() {
		return new HtmlPanelGroup();
	}

	/** host: the user picks a user */
	public void select(long userId) {
		listener.userSelected(userId);
	}

	/** host: the user cancels */
	public void cancel() {
		listener.userSelectionCancelled();
	}
}
