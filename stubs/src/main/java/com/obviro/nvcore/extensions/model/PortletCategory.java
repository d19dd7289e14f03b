/* Stand-in for the NetView platform's portlet categories (not served). */
package com.obviro.nvcore.extensions.model;

public enum PortletCategory {
	MULTI_TENANCY
}
