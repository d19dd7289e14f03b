/* Stand-in for the NetView platform's button group builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.common.ButtonType;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

import javax.faces.component.html.HtmlOutputText;

public class ButtonGroupBuilder extends AbstractBuilder<ButtonGroupBuilder, HtmlPanelGroup> {
	public ButtonGroupBuilder() {
		super(new HtmlPanelGroup());
		styleClass("buttonGroup");
	}

	public ButtonGroupBuilder addButton(ButtonBuilder button) {
		return add(button);
	}

	public ButtonGroupBuilder addSaveButton(String actionListener) {
		return add(new ButtonBuilder(ButtonType.SAVE).actionListener(actionListener));
	}

	public ButtonGroupBuilder addCancelButton(String actionListener) {
		return add(new ButtonBuilder(ButtonType.CANCEL).actionListener(actionListener));
	}

	public ButtonGroupBuilder addCloseButton(String actionListener) {
		return add(new ButtonBuilder(ButtonType.CLOSE).actionListener(actionListener));
	}

	/** a text shown while renderedEL is true */
	public ButtonGroupBuilder addStatusComponent(String renderedEL, String text) {
		HtmlOutputText status = new HtmlOutputText();
		status.setValue(text);
		status.getAttributes().put(EL + "rendered", renderedEL);
		return add(status);
	}

	public ButtonGroupBuilder enabledTopBorderLine(boolean enabled) {
		return enabled ? styleCSS("border-top:1px solid #ccc;") : this;
	}
}
