/* Stand-in for the NetView platform's confirmation panel component (not served). */
package com.obviro.web.component.toolkit;

import com.obviro.web.component.ifw.html.HtmlPanelGroup;

public class ConfirmationPanel extends HtmlPanelGroup {
	public enum HeaderStyle {
		WARNING
	}
}
