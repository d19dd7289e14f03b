/* Stand-in for the NetView platform's titled panel section builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

import javax.faces.component.html.HtmlOutputText;

public class PanelSectionBuilder extends AbstractBuilder<PanelSectionBuilder, HtmlPanelGroup> {
	public PanelSectionBuilder() {
		super(new HtmlPanelGroup());
		component.setLayout("block");
	}

	public PanelSectionBuilder heading(String heading) {
		HtmlOutputText text = new HtmlOutputText();
		text.setValue(heading);
		component.getFacets().put("header", text);
		return this;
	}

	/** the section's tool items, shown beside the heading */
	public BarGroupBuilder<PanelSectionBuilder> items() {
		return new BarGroupBuilder<PanelSectionBuilder>(this, component);
	}
}
