/* Stand-in for the NetView platform's named colours (not served). */
package com.obviro.web.component.style;

public enum WebColor {
	MINT_GREEN("#98ff98");

	private final String css;

	WebColor(String css) {
		this.css = css;
	}

	@Override
	public String toString() {
		return css;
	}
}
