/* Stand-in for the NetView platform's bar item group builder (not served): end() returns to the bar or section P. */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.bars.BarGroup;
import com.obviro.web.component.builders.base.AbstractBuilder;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;

public class BarGroupBuilder<P> extends AbstractBuilder<BarGroupBuilder<P>, BarGroup> {
	private final P parent;

	BarGroupBuilder(P parent, UIComponent parentComponent) {
		super(new BarGroup());
		this.parent = parent;
		parentComponent.getChildren().add(component);
	}

	public BarGroupBuilder<P> orientation(BarGroup.Orientation orientation) {
		return attr("orientation", orientation);
	}

	/** adds the item only when shown is true */
	public BarGroupBuilder<P> add(boolean shown, UIComponent item) {
		return shown ? add(item) : this;
	}

	public BarGroupBuilder<P> divider() {
		HtmlOutputText divider = new HtmlOutputText();
		divider.setStyleClass("divider");
		return add(divider);
	}

	public P end() {
		return parent;
	}
}
