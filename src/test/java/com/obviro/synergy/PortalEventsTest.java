/*
 * Checks how the extension reacts to portal events: access domains on the RedCell server follow
 * sites as they are created, renamed and deleted; organization removal deletes the site's row only
 * when done from portlet 125; and screen names gain or lose prefixes by portlet, scope group and
 * modification age. Portal calls run inside a pushed ServiceContext naming a portlet id and scope
 * group, which is popped afterwards so later calls don't see it. row() reads sites after closing
 * the thread's persistence context.
 */
package com.obviro.synergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obviro.common.binder.Factory;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.netview.user.ScreenNameUtil;
import com.obviro.redcell.interfaces.core.ap.dto.AccessDomain;
import com.obviro.redcell.server.RedCellServer;
import com.obviro.synergy.app.turnup.CustomerSiteView;
import com.obviro.synergy.domain.impl.SyncServices;
import com.obviro.synergy.persistence.CustomerSite;
import com.obviro.synergy.persistence.ICustomerSitePersistence;
import com.obviro.synergy.persistence.PersistenceContext;
import com.liferay.portal.model.PortletPreferencesIds;
import com.liferay.portal.model.User;
import com.liferay.portal.service.OrganizationLocalServiceUtil;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.ServiceContextThreadLocal;
import com.liferay.portal.service.UserLocalServiceUtil;

import java.util.Date;

import org.junit.Test;

/** the portal's model listeners, the access domain sync and the screen name provider */
public class PortalEventsTest extends HostTestBase {

	@Test
	public void accessDomainsFollowSites() throws Exception {
		long org = createSite("Acme", "acme", "ann", true);
		// Expected domain once renamed: the site's group id (one above the organization id), the
		// name, parent 0 and the admin's user id.
		String site = (org + 1) + " Acme Corp 0 " + row(org).getAdminId() + ";";
		// Right after creation the domain holds the first name and admin 0.
		assertDomains((org + 1) + " Acme 0 0;");
		menu("CustomerSiteType", "csEditId", String.valueOf(org));
		CustomerSiteView view = ComponentRegistry.get("CSSiteView");
		view.getModel().getOrganization().setName("Acme Corp");
		view.onSave(null);
		assertDomains(site);
		// Full sync adds the global domain with id 0 ahead of the site.
		SyncServices.syncAll();
		assertDomains("0 Global 0 0;" + site);
		// Deleting the site removes its domain and leaves the global one.
		menu("CustomerSiteType", "csDeleteId", String.valueOf(org));
		assertDomains("0 Global 0 0;");
	}

	@Test
	public void controlPanelRemovalDeletesRow() throws Exception {
		long inPanel = createSite("Acme", "acme", "ann", false);
		long elsewhere = createSite("Bolt", "bolt", "bob", false);
		// Removal under portlet 125 must delete the row; under portlet 88 the row stays.
		removeOrganization(inPanel, "125");
		removeOrganization(elsewhere, "88");
		assertNull(row(inPanel));
		assertNotNull(row(elsewhere));
	}

	@Test
	public void screenNamesTakeAndLosePrefixes() throws Exception {
		long org = createSite("Acme", "acme", "ann", false);
		long group = org + 1;
		// Under portlet 125 within a site's group the name gets the MSPPH- prefix; with group 0 or
		// portlet 88 it is left as given.
		assertEquals("MSPPH-bob", provide("125", group, "bob"));
		assertEquals("bob", provide("125", 0, "bob"));
		assertEquals("bob", provide("88", group, "bob"));
		User user = UserLocalServiceUtil.getUser(row(org).getAdminId());
		// Portlet 88 keeps a prefixed name on a user modified a minute ago, 125 strips it to ann;
		// with age 0 both give the site's prefixed name acme-ann.
		assertEquals("mspph-ann", update(user, "88", "mspph-ann", 60000));
		assertEquals("ann", update(user, "125", "mspph-ann", 60000));
		assertEquals("acme-ann", update(user, "125", "mspph-ann", 0));
		assertEquals("acme-ann", update(user, "88", "ann", 0));
	}

	/** every deployment holds these domains: "id name parent admin;" each */
	private static void assertDomains(String expected) {
		// Each of the two deployments must hold the same domains in the same order.
		for (int deployment = 1; deployment <= 2; deployment++) {
			String found = "";
			for (AccessDomain d : RedCellServer.accessDomains(deployment))
				found += d.getId() + " " + d.getName() + " " + d.getParentId() + " " + d.getUserId() + ";";
			assertEquals(expected, found);
		}
	}

	private void removeOrganization(long org, String portletId) throws Exception {
		// Every member is taken out before the organization is deleted.
		for (User u : UserLocalServiceUtil.getOrganizationUsers(org))
			UserLocalServiceUtil.unsetOrganizationUsers(org, new long[] { u.getUserId() });
		push(portletId, org + 1);
		try {
			OrganizationLocalServiceUtil.deleteOrganization(org);
		} finally {
			ServiceContextThreadLocal.popServiceContext();
		}
	}

	private String provide(String portletId, long group, String name) {
		push(portletId, group);
		try {
			return ScreenNameUtil.provider.provideScreenName(name);
		} finally {
			ServiceContextThreadLocal.popServiceContext();
		}
	}

	private String update(User user, String portletId, String screenName, long age) throws Exception {
		user.setScreenName(screenName);
		user.setModifiedDate(new Date(System.currentTimeMillis() - age));
		// Scope is the user's first group, or 1 when the user has none.
		push(portletId, user.getGroupIds().length > 0 ? user.getGroupIds()[0] : 1);
		try {
			return UserLocalServiceUtil.updateUser(user).getScreenName();
		} finally {
			ServiceContextThreadLocal.popServiceContext();
		}
	}

	private static void push(String portletId, long scopeGroupId) {
		ServiceContext sc = new ServiceContext();
		sc.setScopeGroupId(scopeGroupId);
		sc.setPortletPreferencesIds(new PortletPreferencesIds(0, 0, 0, 0, portletId));
		ServiceContextThreadLocal.pushServiceContext(sc);
	}

	/** the site's row as the database holds it */
	private static CustomerSite row(long org) {
		// Closing the thread's context first keeps the lookup from returning a row already held
		// there.
		PersistenceContext context = PersistenceContext.get();
		if (context != null)
			context.close();
		return Factory.getInstance(ICustomerSitePersistence.class).findById(org);
	}
}
