/* Stand-in for the NetView platform's base of input builders (not served): B the builder, T the value type. */
package com.obviro.web.component.builders.base;

import javax.faces.component.UIInput;

public abstract class AbstractInputBuilder<B extends AbstractInputBuilder<B, T>, T> extends AbstractBuilder<B, UIInput> {

	protected AbstractInputBuilder(UIInput input, String id) {
		super(input);
		if (id != null)
			id(id);
	}

	public B required(boolean required) {
		component.setRequired(required);
		return self();
	}

	public B readonly(boolean readonly) {
		return attr("readonly", readonly);
	}

	public B partialSubmit(boolean partialSubmit) {
		return attr("partialSubmit", partialSubmit);
	}

	/** starts a validation; callback(el) names the method that validates */
	public B validate() {
		return self();
	}

	/** the method (UIComponent, Object) -> ValidationResponse that validates the value */
	public B callback(String el) {
		return ve("validator", el, null);
	}
}
