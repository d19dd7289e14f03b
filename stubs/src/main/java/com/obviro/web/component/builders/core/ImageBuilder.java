/* Stand-in for the NetView platform's image builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;

import javax.faces.component.html.HtmlGraphicImage;

public class ImageBuilder extends AbstractBuilder<ImageBuilder, HtmlGraphicImage> {
	public ImageBuilder() {
		super(new HtmlGraphicImage());
	}

	public ImageBuilder imagePath(String path) {
		component.setUrl(path);
		return this;
	}
}
