/* Stand-in for the NetView platform's manager (not served): the current domain and the sites by domain id. */
package com.obviro.netview.controllers;

import com.obviro.common.binder.Factory;
import com.obviro.nva.portal.CustomerSiteReadService;
import com.obviro.nva.portal.model.ICustomerSiteItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NVManager {
	private static final Map<Long, ICustomerSiteItem> SITES = new ConcurrentHashMap<Long, ICustomerSiteItem>();

	private NVManager() {
	}

	/** the domain of the current portlet user: 0 is the global site */
	public static long getDomainId() {
		return 0;
	}

	/** re-reads the sites by domain id */
	public static void refreshDomainIdToSiteNameMap() {
		SITES.clear();
		for (ICustomerSiteItem site : Factory.getInstance(CustomerSiteReadService.class).findSites())
			SITES.put(site.getSiteDomainId(), site);
	}
}
