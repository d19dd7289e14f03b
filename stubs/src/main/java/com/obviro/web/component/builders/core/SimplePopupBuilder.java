/* Stand-in for the NetView platform's simple popup builder (not served): header, one body, shown while rendered. */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;

public class SimplePopupBuilder extends AbstractBuilder<SimplePopupBuilder, HtmlPanelGroup> {
	public SimplePopupBuilder(String id) {
		super(new HtmlPanelGroup());
		id(id);
	}

	public SimplePopupBuilder draggable(boolean draggable) {
		return attr("draggable", draggable);
	}

	public SimplePopupBuilder modal(boolean modal) {
		return attr("modal", modal);
	}

	/** the title bar: its close button calls closeListener */
	public SimplePopupBuilder header(String closeListener, String icon, String title) {
		HtmlOutputText header = new HtmlOutputText();
		header.setValue(title);
		if (icon != null)
			header.getAttributes().put("icon", icon);
		header.getAttributes().put(EL + "closeListener", closeListener);
		component.getFacets().put("header", header);
		return this;
	}

	/** replaces the body; may be called after build() */
	public SimplePopupBuilder body(UIComponent body) {
		component.getChildren().clear();
		return add(body);
	}

	public SimplePopupBuilder body(AbstractBuilder<?, ?> body) {
		return body(body.build());
	}
}
