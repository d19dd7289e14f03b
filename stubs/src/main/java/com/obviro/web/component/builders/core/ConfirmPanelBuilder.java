/* Stand-in for the NetView platform's confirmation panel builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.toolkit.ConfirmationPanel;

public class ConfirmPanelBuilder extends AbstractBuilder<ConfirmPanelBuilder, ConfirmationPanel> {
	public ConfirmPanelBuilder(String id) {
		super(new ConfirmationPanel());
		id(id);
	}

	public ConfirmPanelBuilder autoCenterToParent(boolean center) {
		return attr("autoCenterToParent", center);
	}

	public ConfirmPanelBuilder headerStyle(ConfirmationPanel.HeaderStyle style) {
		return attr("headerStyle", style);
	}

	public ConfirmPanelBuilder acceptLabel(String label) {
		return attr("acceptLabel", label);
	}

	public ConfirmPanelBuilder message(String message) {
		return attr("message", message);
	}
}
