/* Stand-in for the NetView platform's button builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.nvcore.aop.Perm;
import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.common.ButtonType;
import com.obviro.web.component.input.ButtonImageType;

import javax.faces.component.html.HtmlCommandButton;

public class ButtonBuilder extends AbstractBuilder<ButtonBuilder, HtmlCommandButton> {
	public ButtonBuilder() {
		super(new HtmlCommandButton());
	}

	/** a button labelled after its type, e.g. "Save" */
	public ButtonBuilder(ButtonType type) {
		this();
		attr("buttonType", type);
		component.setValue(type.name().charAt(0) + type.name().substring(1).toLowerCase());
	}

	public ButtonBuilder image(ButtonImageType image, String label) {
		component.setValue(label);
		return attr("imageType", image);
	}

	public ButtonBuilder imageButton(ButtonImageType image, String label, boolean showLabel, String actionListener) {
		return image(image, label).attr("showLabel", showLabel).actionListener(actionListener);
	}

	/** enabled only for users with the permission */
	public ButtonBuilder enabledOn(Perm permission) {
		return attr("enabledOn", permission);
	}

	/** asks through the confirmation panel with this id before acting */
	public ButtonBuilder confirmPanel(String confirmPanelId) {
		return attr("confirmPanel", confirmPanelId);
	}

	public ButtonBuilder immediate(boolean immediate) {
		component.setImmediate(immediate);
		return this;
	}

	public ButtonBuilder onClick(String script) {
		component.setOnclick(script);
		return this;
	}
}
