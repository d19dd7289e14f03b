/* Stand-in for the NetView platform's portal user (not served). */
package com.obviro.nva.portlet;

public interface IPortletUser {
	String getScreenName();

	String getFullName();
}
