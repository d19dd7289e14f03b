/* Stand-in for the NetView platform's border styles (not served). */
package com.obviro.web.component.style;

public final class Border {
	public static final Border SOLID = new Border("1px solid", false);

	private final String line;
	private final boolean rounded;

	private Border(String line, boolean rounded) {
		this.line = line;
		this.rounded = rounded;
	}

	public Border rounded() {
		return new Border(line, true);
	}

	/** the CSS declarations of this border */
	@Override
	public String toString() {
		return "border:" + line + ";" + (rounded ? "border-radius:5px;" : "");
	}
}
