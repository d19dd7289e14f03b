/*
 * Stores and looks up customer sites through the inherited Hibernate session and criteria helpers,
 * and gives the site-admin locator the admin id of a site. Deleting by id goes through findById,
 * so a site that is not found is skipped. findAdminIdForSiteId maps a portal organization group to
 * its organization id before it looks the site up.
 */
package com.obviro.synergy.persistence.impl;

import com.obviro.nvcore.registry.locator.ISiteAdminLocator;
import com.obviro.synergy.persistence.APersistenceService;
import com.obviro.synergy.persistence.CustomerSite;
import com.obviro.synergy.persistence.ICustomerSitePersistence;
import com.liferay.portal.model.Group;
import com.liferay.portal.service.GroupLocalServiceUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.Restrictions;

public class CustomerSitePersistence extends APersistenceService implements ICustomerSitePersistence, ISiteAdminLocator {

	@Override
	public CustomerSite findById(long siteId) {
		return (CustomerSite) criteria(CustomerSite.class).add(Restrictions.idEq(siteId)).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CustomerSite> findAll() {
		return criteria(CustomerSite.class).list();
	}

	@Override
	public void save(CustomerSite site) {
		getSession().saveOrUpdate(site);
	}

	@Override
	public void deleteById(long siteId) {
		delete(findById(siteId));
	}

	@Override
	public void delete(CustomerSite site) {
		if (site != null)
			getSession().delete(site);
	}

	@Override
	public boolean isScreenNamePrefixInUse(String prefix) {
		// A null, empty or whitespace-only prefix is reported as not in use without running the
		// query.
		if (StringUtils.isBlank(prefix))
			return Boolean.FALSE;

		return exists(query("SELECT s FROM CustomerSite s WHERE s.prefix = :prefix").setParameter("prefix", prefix));
	}

	@Override
	public long findAdminIdForSiteId(long siteId) {

		// map a group id to its organization id; otherwise use the id as given
		try {
			// Any exception or error from the group lookup is swallowed and siteId stays as
			// passed. For example, an organization group 20 whose organization id is 30 leads to a
			// lookup of site 30.
			Group g = GroupLocalServiceUtil.getGroup(siteId);
			if (g != null && g.isOrganization()) {
				siteId = g.getOrganizationId();
			}
		} catch (Throwable t) {
		}
		CustomerSite site = findById(siteId);
		if (site != null) {
			return site.getAdminId();
		}
		// A result of 0 means no customer site exists for the resolved id.
		return 0;
	}
}
