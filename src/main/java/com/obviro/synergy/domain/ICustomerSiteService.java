/*
 * Declares customer-site operations: listing sites as table items, creating a new site DTO or
 * loading one for editing, saving and deleting sites, and checks of whether a screen-name prefix,
 * screen name, organization name or email address is already in use.
 */
package com.obviro.synergy.domain;

import com.obviro.synergy.domain.model.CustomerSiteDTO;
import com.obviro.synergy.domain.model.CustomerTableItem;

import java.util.List;

public interface ICustomerSiteService
{
	public abstract List<CustomerTableItem> findCustomerSiteItems();
	
	public abstract CustomerSiteDTO createSite();
	public abstract CustomerSiteDTO editSite(long id);
	
	public abstract void deleteSite(long id) throws Exception;
	public abstract void saveSite(CustomerSiteDTO site) throws Exception;
	
	public abstract boolean isScreenNamePrefixInUse(String scnPrefixName);
	public abstract boolean isScreenNameInUse(String prefix, String screenName);
	public abstract boolean isOrganizationNameInUse(Long siteId, String orgName);
	public abstract boolean isEmailAddressInUse(Long userId, String emailAddress);
	
}
