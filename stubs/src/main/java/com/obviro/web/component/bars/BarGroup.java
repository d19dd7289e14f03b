/* Stand-in for the NetView platform's group of bar items (not served). */
package com.obviro.web.component.bars;

import com.obviro.web.component.ifw.html.HtmlPanelGroup;

public class BarGroup extends HtmlPanelGroup {
	public enum Orientation {
		RIGHT
	}
}
