/* Stand-in for the NetView platform's text input builder (not served): text, password, text area and IPv4 address inputs. */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractInputBuilder;
import com.obviro.web.component.input.IPV4Mode;

import javax.faces.component.UIInput;
import javax.faces.component.html.HtmlInputSecret;
import javax.faces.component.html.HtmlInputText;

public class InputTextBuilder extends AbstractInputBuilder<InputTextBuilder, String> {
	public InputTextBuilder(UIInput input, String id) {
		super(input, id);
	}

	public InputTextBuilder(String id) {
		this(new HtmlInputText(), id);
	}

	/** turns the input into a password input; call it first */
	public InputTextBuilder password() {
		String id = component.getId();
		component = new HtmlInputSecret();
		return id(id);
	}

	/** the rows of a text area */
	public InputTextBuilder rows(int rows) {
		return attr("rows", rows);
	}

	public InputTextBuilder mode(IPV4Mode mode) {
		return attr("mode", mode);
	}
}
