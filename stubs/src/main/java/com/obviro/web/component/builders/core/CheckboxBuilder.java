/* Stand-in for the NetView platform's check box builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractInputBuilder;

import javax.faces.component.html.HtmlSelectBooleanCheckbox;

public class CheckboxBuilder extends AbstractInputBuilder<CheckboxBuilder, Boolean> {
	public CheckboxBuilder(String id) {
		super(new HtmlSelectBooleanCheckbox(), id);
	}
}
