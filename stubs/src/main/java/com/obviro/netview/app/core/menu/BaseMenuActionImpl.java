/* Stand-in for the NetView platform's context menu module (not served): the selection and handler the host gives it, and its popups. */
package com.obviro.netview.app.core.menu;

import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.component.popup.panels.GenericPopup;
import com.obviro.nvcore.config.manager.IDataSourceHandler;
import com.obviro.transport.beans.BeanEntity;

import java.util.Collections;
import java.util.List;

public abstract class BaseMenuActionImpl {
	private List<BeanEntity> selection = Collections.emptyList();
	private IDataSourceHandler<List<BeanEntity>> handler;
	private GenericPopup popup;

	public void setSelection(List<BeanEntity> selection) {
		this.selection = selection;
	}

	public void setHandler(IDataSourceHandler<List<BeanEntity>> handler) {
		this.handler = handler;
	}

	protected IDataSourceHandler<List<BeanEntity>> getHandler() {
		return handler;
	}

	protected boolean isSingleSelected() {
		return selection != null && selection.size() == 1;
	}

	protected BeanEntity getSingleSelection() {
		return isSingleSelected() ? selection.get(0) : null;
	}

	protected void showPopup(String title, String icon, ICustomComponent<?> content) {
		popup = new GenericPopup(title, icon, content);
	}

	/** the popup the module showed last */
	public GenericPopup getPopup() {
		return popup;
	}
}
