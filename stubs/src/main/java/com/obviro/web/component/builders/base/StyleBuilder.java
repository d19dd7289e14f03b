/* Stand-in for the NetView platform's inline style builder (not served): collects CSS, end() hands it to its builder. */
package com.obviro.web.component.builders.base;

import com.obviro.web.component.style.Border;
import com.obviro.web.component.style.WebColor;
import com.obviro.web.component.style.domain.Corner;
import com.obviro.web.component.style.domain.FloatType;

public class StyleBuilder<B extends AbstractBuilder<B, ?>> {
	private final B parent;
	private final StringBuilder css = new StringBuilder();

	StyleBuilder(B parent) {
		this.parent = parent;
	}

	private StyleBuilder<B> css(String name, String value) {
		css.append(name).append(':').append(value).append(';');
		return this;
	}

	private static String px(int... values) {
		StringBuilder s = new StringBuilder();
		for (int v : values)
			s.append(s.length() > 0 ? " " : "").append(v).append("px");
		return s.toString();
	}

	private static String side(Corner corner) {
		return corner.name().toLowerCase();
	}

	public StyleBuilder<B> width(int px) {
		return css("width", px(px));
	}

	public StyleBuilder<B> widthPercent(int percent) {
		return css("width", percent + "%");
	}

	public StyleBuilder<B> height(int px) {
		return css("height", px(px));
	}

	public StyleBuilder<B> padding(int... px) {
		return css("padding", px(px));
	}

	public StyleBuilder<B> padding(Corner corner, int px) {
		return css("padding-" + side(corner), px(px));
	}

	public StyleBuilder<B> margin(int... px) {
		return css("margin", px(px));
	}

	public StyleBuilder<B> margin(Corner corner, int px) {
		return css("margin-" + side(corner), px(px));
	}

	public StyleBuilder<B> bgColor(WebColor color) {
		return css("background-color", color.toString());
	}

	public StyleBuilder<B> border(Border border) {
		css.append(border);
		return this;
	}

	public StyleBuilder<B> floating(FloatType type) {
		return css("float", type.name().toLowerCase());
	}

	public B end() {
		return parent.styleCSS(css.toString());
	}
}
