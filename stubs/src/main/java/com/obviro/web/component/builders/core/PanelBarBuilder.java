/* Stand-in for the NetView platform's panel bar builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

public class PanelBarBuilder extends AbstractBuilder<PanelBarBuilder, HtmlPanelGroup> {
	public PanelBarBuilder() {
		super(new HtmlPanelGroup());
	}

	public BarGroupBuilder<PanelBarBuilder> itemGroup() {
		return new BarGroupBuilder<PanelBarBuilder>(this, component);
	}
}
