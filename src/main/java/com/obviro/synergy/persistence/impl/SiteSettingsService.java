/*
 * Reads and writes a site's login settings and its address restrictions, and decides whether a
 * login from an IPv4 address is denied. isLoginDenied first uses find to check whether
 * restrictions apply to this kind of user, then runs a native query over the restriction table.
 * save keeps the stored restriction rows in step with the list held by the settings.
 */
package com.obviro.synergy.persistence.impl;

import com.obviro.nvcore.util.IPValidator;
import com.obviro.synergy.persistence.APersistenceService;
import com.obviro.synergy.persistence.LoginRestriction;
import com.obviro.synergy.persistence.SiteSettings;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class SiteSettingsService extends APersistenceService {

	/**
	 * Rows with excluded = 0 are allowed ranges, compared as numbers. The appended clause drops
	 * the match when the exact address string is stored as an excluded row.
	 */
	private static final String SQL_RESTRICTED = "SELECT 1 FROM msp_login_restriction " +
			"WHERE site_id = :siteId AND excluded = 0 AND low_address <= :address AND high_address >= :address ";
	private static final String SQL_RESTRICTED_EXCLUDES = "AND NOT EXISTS (SELECT 1 FROM msp_login_restriction WHERE site_id = :siteId AND excluded = 1 AND address = :ip)";

	public boolean isSiteRestrictionsEnabled(long siteId, boolean isAdmin) {
		SiteSettings settings = find(siteId);
		if (settings != null && settings.isRestrictLogin()) {
			// Admins are restricted only when the site also sets admin restriction, while other
			// users are restricted whenever login restriction is on.
			return isAdmin ? settings.isAdminRestricted() : Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	public boolean isLoginDenied(long siteId, boolean isAdmin, String ipAddress) {
		if (!isSiteRestrictionsEnabled(siteId, isAdmin))
			return Boolean.FALSE;

		int address = IPValidator.convertIPToNumber(ipAddress);
		Query q = sqlQuery(SQL_RESTRICTED + SQL_RESTRICTED_EXCLUDES).setParameter("address", address).setParameter("ip", ipAddress).setParameter("siteId", siteId);

		// Login is denied when no row comes back: either no allowed range covers the address, or
		// the address is excluded. One row is enough to allow it, so the query is capped at one.
		return CollectionUtils.isEmpty(q.setMaxResults(1).setFetchSize(1).list());
	}

	public SiteSettings find(long siteId) {
		return (SiteSettings) criteria(SiteSettings.class).add(Restrictions.eq("siteId", siteId)).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public List<LoginRestriction> restrictionsForSite(long siteId) {
		return criteria(LoginRestriction.class).add(Restrictions.eq("siteId", siteId)).list();
	}

	public void save(SiteSettings settings) {
		getSession().saveOrUpdate(settings);
		List<LoginRestriction> restrictions = settings.getRestrictions();
		if (CollectionUtils.isEmpty(restrictions)) {
			deleteRestrictions(settings.getSiteId());
		} else {
			List<Long> existing = Lists.newArrayList();
			for (LoginRestriction r : restrictions) {
				if (r.getId() != null) {
					existing.add(r.getId());
				} else {
					// New rows have no id yet, so -1 is added for them, and the delete below
					// removes every stored row for the site whose id was not submitted.
					existing.add(-1L);
				}
			}
			if (CollectionUtils.isNotEmpty(existing)) {
				query("DELETE FROM LoginRestriction l WHERE l.siteId = :siteId AND l.id NOT IN (:id)").setParameter("siteId",
						settings.getSiteId()).setParameterList("id", existing).executeUpdate();
			}
			// Saving only after the delete keeps newly inserted rows, which get their ids here,
			// out of that delete.
			for (LoginRestriction r : restrictions)
				getSession().saveOrUpdate(r);
		}
	}

	public void delete(long siteId) {
		query("DELETE FROM SiteSettings s WHERE s.siteId = :siteId").setParameter("siteId", siteId).executeUpdate();
		deleteRestrictions(siteId);
	}

	public void deleteRestrictions(long siteId) {
		query("DELETE FROM LoginRestriction l WHERE l.siteId = :siteId").setParameter("siteId", siteId).executeUpdate();
	}
}
