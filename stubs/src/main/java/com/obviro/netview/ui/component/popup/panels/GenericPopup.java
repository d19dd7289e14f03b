/* Stand-in for the NetView platform's popup around a custom component (not served). */
package com.obviro.netview.ui.component.popup.panels;

import com.obviro.netview.ui.component.IAsyncComponent;
import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.component.popup.IPopupContext;
import com.obviro.nvcore.config.popup.IPopupCloseHook;
import com.obviro.nvcore.config.popup.IPopupPanel;

import javax.faces.component.UIComponent;

public class GenericPopup implements IPopupPanel<UIComponent, ICustomComponent<?>> {
	private String title;
	private final ICustomComponent<?> content;
	private final UIComponent component;
	private boolean open = true;

	/** opens the popup: hands it to the content, loads the content's data, builds the content */
	public GenericPopup(String title, String icon, ICustomComponent<?> content) {
		this.title = title;
		this.content = content;
		if (content instanceof IPopupContext)
			((IPopupContext) content).setPopupReference(this);
		if (content instanceof IAsyncComponent)
			((IAsyncComponent<?>) content).initDataModel();
		Object built = content.getComponent();
		component = built instanceof UIComponent ? (UIComponent) built : null;
		if (component != null && icon != null)
			component.getAttributes().put("icon", icon);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void close() {
		if (!(content instanceof IPopupCloseHook) || ((IPopupCloseHook) content).isClosePermitted())
			open = false;
	}

	public String getTitle() {
		return title;
	}

	public ICustomComponent<?> getContent() {
		return content;
	}

	/** the content's component */
	public UIComponent getComponent() {
		return component;
	}

	public boolean isOpen() {
		return open;
	}
}
