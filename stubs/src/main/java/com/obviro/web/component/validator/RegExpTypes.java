/* Stand-in for the NetView platform's regular expressions for inputs (not served). */
package com.obviro.web.component.validator;

public enum RegExpTypes {
	EMAIL("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", "Please enter a valid e-mail address.");

	private final String pattern;
	private final String text;

	RegExpTypes(String pattern, String text) {
		this.pattern = pattern;
		this.text = text;
	}

	public String getPattern() {
		return pattern;
	}

	/** the message shown when a value does not match */
	public String getText() {
		return text;
	}
}
