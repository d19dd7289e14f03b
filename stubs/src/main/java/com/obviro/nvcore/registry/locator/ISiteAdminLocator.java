/* Stand-in for the NetView platform's site admin locator contract (not served): a plug-in provides it. */
package com.obviro.nvcore.registry.locator;

public interface ISiteAdminLocator {
	long findAdminIdForSiteId(long siteId);
}
