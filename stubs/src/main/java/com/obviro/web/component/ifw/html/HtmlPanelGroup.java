/* Stand-in for the NetView platform's panel group component (not served). */
package com.obviro.web.component.ifw.html;

public class HtmlPanelGroup extends javax.faces.component.html.HtmlPanelGroup {
}
