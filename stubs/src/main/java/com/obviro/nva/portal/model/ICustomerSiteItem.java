/* Stand-in for the NetView platform's customer site item (not served). */
package com.obviro.nva.portal.model;

public interface ICustomerSiteItem {
	/** the site's group id; 0 for the global site */
	long getSiteDomainId();
}
