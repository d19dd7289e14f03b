/* Stand-in for the NetView platform's customer site service contract (not served): a plug-in provides it. */
package com.obviro.nva.portal;

import com.obviro.nva.portal.model.ICustomerSiteItem;

import java.util.List;

public interface CustomerSiteReadService {
	List<ICustomerSiteItem> findSites();
}
