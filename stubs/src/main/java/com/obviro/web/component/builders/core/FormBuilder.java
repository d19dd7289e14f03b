/* Stand-in for the NetView platform's form builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;

import javax.faces.component.html.HtmlForm;

public class FormBuilder extends AbstractBuilder<FormBuilder, HtmlForm> {
	public FormBuilder() {
		super(new HtmlForm());
	}
}
