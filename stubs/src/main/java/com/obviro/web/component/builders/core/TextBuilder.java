/* Stand-in for the NetView platform's output text builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;

import javax.faces.component.html.HtmlOutputText;

public class TextBuilder extends AbstractBuilder<TextBuilder, HtmlOutputText> {
	public TextBuilder() {
		super(new HtmlOutputText());
	}

	public TextBuilder value(String value) {
		component.setValue(value);
		return this;
	}

	public TextBuilder heading() {
		return styleClass("heading");
	}

	public TextBuilder headingSub() {
		return styleClass("headingSub");
	}

	/** the value is markup, not escaped */
	public TextBuilder html() {
		component.setEscape(false);
		return this;
	}
}
