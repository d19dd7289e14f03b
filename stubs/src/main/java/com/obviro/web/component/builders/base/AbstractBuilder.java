/* Stand-in for the NetView platform's base of all component builders (not served): common fluent setters over a real JSF component. */
package com.obviro.web.component.builders.base;

import javax.faces.component.UIComponent;

public abstract class AbstractBuilder<B extends AbstractBuilder<B, C>, C extends UIComponent> {
	/** attribute key prefix under which ve(name, el, type) keeps the EL expression of name (no EL implementation here) */
	public static final String EL = "el:";

	protected C component;
	private String css = "";

	protected AbstractBuilder(C component) {
		this.component = component;
	}

	@SuppressWarnings("unchecked")
	protected B self() {
		return (B) this;
	}

	/** sets an attribute of the component; null removes it */
	protected B attr(String name, Object value) {
		if (value == null)
			component.getAttributes().remove(name);
		else
			component.getAttributes().put(name, value);
		return self();
	}

	public B id(String id) {
		component.setId(id);
		return self();
	}

	/** appends CSS declarations to the component's style */
	public B styleCSS(String declarations) {
		css += declarations;
		return attr("style", css);
	}

	public B styleClass(String styleClass) {
		return attr("styleClass", styleClass);
	}

	public StyleBuilder<B> style() {
		return new StyleBuilder<B>(self());
	}

	public B title(String title) {
		return attr("title", title);
	}

	/** may be called after build(): it changes the built component */
	public B rendered(boolean rendered) {
		component.setRendered(rendered);
		return self();
	}

	public B ve(String name, String el, Class<?> type) {
		return attr(EL + name, el);
	}

	public B actionListener(String el) {
		return ve("actionListener", el, null);
	}

	public B add(UIComponent child) {
		if (child != null)
			component.getChildren().add(child);
		return self();
	}

	public B add(AbstractBuilder<?, ?> child) {
		return add(child.build());
	}

	public C build() {
		return component;
	}
}
