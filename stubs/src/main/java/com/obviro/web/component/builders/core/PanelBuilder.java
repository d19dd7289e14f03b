/* Stand-in for the NetView platform's panel builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

public class PanelBuilder extends AbstractBuilder<PanelBuilder, HtmlPanelGroup> {
	public PanelBuilder() {
		super(new HtmlPanelGroup());
		component.setLayout("block");
	}

	/** width and height in pixels, 0 for automatic */
	public PanelBuilder size(int width, int height) {
		return styleCSS((width > 0 ? "width:" + width + "px;" : "") + (height > 0 ? "height:" + height + "px;" : ""));
	}

	public PanelBuilder autoPanelWidth() {
		return styleCSS("width:auto;");
	}
}
