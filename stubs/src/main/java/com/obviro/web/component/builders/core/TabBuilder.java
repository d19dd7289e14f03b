/* Stand-in for the NetView platform's tab builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

public class TabBuilder extends AbstractBuilder<TabBuilder, HtmlPanelGroup> {
	public TabBuilder() {
		super(new HtmlPanelGroup());
		styleClass("tab");
	}

	public TabBuilder label(String label) {
		return attr("label", label);
	}
}
