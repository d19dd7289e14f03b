/*
 * Covers the global site settings form and how login restrictions act on sign-in. The form is
 * driven like the UI: editors for permitted networks and exclusions are opened, filled and
 * applied, rows are edited or deleted through the table's cell buttons, and the settings are
 * saved, with notices checked after each step. restrict() saves settings through the form;
 * addresses added in earlier calls stay saved, so later calls may pass none. login() signs a user
 * in through the in-memory portal from a given remote address with a new session, and denial is
 * read from the synergy_denied session message.
 */
package com.obviro.synergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obviro.example.portal.InMemoryPortal;
import com.obviro.netview.common.view.columns.UserColumnFunctions.TableCellButton;
import com.obviro.netview.common.view.columns.UserColumnFunctions.TableCellButton.CellButton;
import com.obviro.netview.ui.component.popup.panels.GenericPopup;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nva.portal.events.LoginFailureEvent;
import com.obviro.redcell.interfaces.core.events.UserSignOnEvent;
import com.obviro.synergy.app.turnup.PermitNetworkEditor;
import com.obviro.synergy.app.turnup.SiteSettingsView;
import com.obviro.synergy.events.LoginPostAction;
import com.obviro.synergy.persistence.LoginRestriction;
import com.obviro.synergy.persistence.PersistenceContext;
import com.liferay.portal.kernel.servlet.SessionMessages;
import com.liferay.portal.kernel.struts.LastPath;
import com.liferay.portal.model.User;
import com.liferay.portal.service.GroupLocalServiceUtil;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.liferay.portal.util.PortalUtil;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/** global site settings and login restrictions */
public class SiteSettingsTest extends HostTestBase {
	/**
	 * Session of the latest login(), checked after a refused login.
	 */
	private MockHttpSession session;

	/** networks and exclusions added, edited, deleted, checked, saved and shown on reopening */
	@Test
	public void editsSavesAndReopensGlobalSettings() throws Exception {
		SiteSettingsView view = open();
		// Global site is the default company's Guest group.
		assertEquals(LoginPostAction.getGlobalSiteId(), view.getModel().getSiteId().longValue());
		assertEquals(GroupLocalServiceUtil.getGroup(PortalUtil.getDefaultCompanyId(), "Guest").getGroupId(),
				LoginPostAction.getGlobalSiteId());
		view.getModel().setRestrictLogin(true);
		view.getModel().setAdminRestricted(true);
		add(view, false, "10.1.0.0/16");
		add(view, true, "10.1.2.3");
		// Same network twice is refused with an error notice, and the list keeps two rows.
		assertTrue(add(view, false, "10.1.0.0/16").startsWith("ERROR: 10.1.0.0/16 is already used"));
		assertEquals(2, view.getDataModel().size());

		// Row 1 is the exclusion 10.1.2.3.
		PermitNetworkEditor editor = row(view, 1, CellButton.EDIT);
		assertEquals("10.1.2.3", editor.getAddress());
		String before = lastNotice();
		// Applying an unchanged editor shows no new notice.
		editor.onApply(null);
		assertEquals(before, lastNotice());
		editor = row(view, 1, CellButton.EDIT);
		editor.setAddress("10.1.9.9");
		editor.onApply(null);
		// Deleting the network leaves only the exclusion, which makes the save below fail.
		row(view, 0, CellButton.DELETE);
		assertEquals("10.1.9.9", view.getDataModel().get(0).getAddress());
		view.onSave(null);
		assertEquals("ERROR: Exclusions need at least one permitted network.", lastNotice());
		// Popup stays open after a refused save and closes after a successful one.
		assertTrue(popup().isOpen());
		add(view, false, "10.1.0.0/16");
		view.onSave(null);
		assertTrue(lastNotice().startsWith("SUCCESS"));
		assertFalse(popup().isOpen());

		// Closing the context makes the reopened form read what was saved.
		PersistenceContext.get().close();
		view = open();
		assertTrue(view.getModel().isRestrictLogin() && view.getModel().isAdminRestricted());
		StringBuilder rows = new StringBuilder();
		for (LoginRestriction r : view.getDataModel())
			rows.append(r.getAddress() + " " + r.getLowAddressAsString() + " " + r.getHighAddressAsString() + ";");
		assertEquals("10.1.9.9 - -;10.1.0.0/16 10.1.0.1 10.1.255.254;", rows.toString());
	}

	/** an administrator from outside the permitted networks is refused when admins are included */
	@Test
	public void refusesAdministratorFromOutside() throws Exception {
		restrict(true, true, "10.1.0.0/16");
		// Count taken before the login, so the new failure event sits at that index.
		int failures = LoginFailureEvent.getFailures().size();
		MockHttpServletRequest request = login(admin(), "10.2.0.1");
		assertTrue(session.isInvalid());
		assertEquals("Login is restricted from your current IP [10.2.0.1]",
				SessionMessages.get(request, "synergy_denied"));
		UserSignOnEvent event = LoginFailureEvent.getFailures().get(failures);
		assertEquals(UserSignOnEvent.Status.LOGIN_RESTRICTION, event.getStatus());
		// A refused login records no login IP.
		assertEquals("", UserLocalServiceUtil.getUser(admin()).getLoginIP());
	}

	/** the rules isLoginDenied rests on: restriction off, admins not included, inside a network, on an exclusion */
	@Test
	public void deniesByRestrictionRules() throws Exception {
		restrict(false, true, "10.1.0.0/16", "10.1.2.3");
		// Restriction off: an outside address passes.
		assertFalse(denied(login(admin(), "10.2.0.1")));
		restrict(true, false);
		// Admins not included: the admin passes from outside.
		assertFalse(denied(login(admin(), "10.2.0.1")));
		restrict(true, true);
		assertFalse(denied(login(admin(), "10.1.7.7")));
		assertEquals("10.1.7.7", UserLocalServiceUtil.getUser(admin()).getLoginIP());
		assertTrue(denied(login(admin(), "10.1.2.3")));
		SiteSettingsView other = SiteSettingsView.getInstance(99); // another site's networks and exclusions are not the global ones
		// Wraps the other site's form in a popup before it is saved.
		new GenericPopup("", null, other);
		restrict(other, true, false, "10.2.0.0/16", "10.1.7.7");
		assertTrue(denied(login(admin(), "10.2.0.1")));
		assertFalse(denied(login(admin(), "10.1.7.7")));
	}

	/** users: an organization's goes to its site; none without sites; one with a site but no organization is restricted */
	@Test
	public void routesOrRefusesUsers() throws Exception {
		createSite("Acme", "acme", "ann", false);
		long orgUser = UserLocalServiceUtil.fetchUserByScreenName(PortalUtil.getDefaultCompanyId(), "acme-ann").getUserId();
		MockHttpServletRequest request = login(orgUser, "10.2.0.1");
		// Organization user is sent to its site's private URL through the session's LAST_PATH.
		assertEquals("/group/acme", ((LastPath) request.getSession().getAttribute("LAST_PATH")).getPath());
		assertEquals("10.2.0.1", UserLocalServiceUtil.getUser(orgUser).getLoginIP());

		request = login(user("nosite", new long[0]), "10.1.0.1");
		// User in no group is refused with an Access Denied message.
		assertTrue(SessionMessages.get(request, "synergy_denied").toString().startsWith("Access Denied"));

		restrict(true, false, "10.1.0.0/16");
		// Member of the global site only: the networks apply to it even with admins not included,
		// so inside passes and outside is refused.
		long guestUser = user("guest", new long[] { LoginPostAction.getGlobalSiteId() });
		assertFalse(denied(login(guestUser, "10.1.0.1")));
		assertTrue(denied(login(guestUser, "10.2.0.1")));
	}

	private SiteSettingsView open() {
		portlet.onSiteSettings(null);
		return ComponentRegistry.get("SiteSettingsView");
	}

	private GenericPopup popup() {
		return (GenericPopup) table().getPopupController().getPopup();
	}

	/** the address applied in the add editor; the last notice */
	private String add(SiteSettingsView view, boolean exclude, String address) {
		// exclude picks the exclusion editor, otherwise the network editor; both register as
		// PermitNetworkEditor.
		if (exclude)
			view.onAddExclude(null);
		else
			view.onAddNetwork(null);
		PermitNetworkEditor editor = ComponentRegistry.get("PermitNetworkEditor");
		editor.setAddress(address);
		editor.onApply(null);
		return lastNotice();
	}

	/** the host presses a row's cell button; the editor then open */
	private PermitNetworkEditor row(SiteSettingsView view, int index, CellButton action) {
		// Static index and action stand for the cell button the host would report.
		TableCellButton.setIndex(index);
		TableCellButton.setAction(action);
		view.onTableAction(null);
		return ComponentRegistry.get("PermitNetworkEditor");
	}

	/** the global settings saved through the view, the addresses added */
	private void restrict(boolean on, boolean admins, String... addresses) {
		restrict(open(), on, admins, addresses);
	}

	private void restrict(SiteSettingsView view, boolean on, boolean admins, String... addresses) {
		view.getModel().setRestrictLogin(on);
		view.getModel().setAdminRestricted(admins);
		for (String address : addresses)
			add(view, address.indexOf('/') < 0, address);
		view.onSave(null);
		assertTrue(lastNotice().startsWith("SUCCESS"));
	}

	private MockHttpServletRequest login(long userId, String address) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr(address);
		// New session for each login, kept in the field for later checks.
		request.setSession(session = new MockHttpSession());
		InMemoryPortal.login(request, new MockHttpServletResponse(), userId);
		return request;
	}

	private static boolean denied(MockHttpServletRequest request) {
		return SessionMessages.contains(request, "synergy_denied");
	}

	private static long admin() throws Exception {
		return UserLocalServiceUtil.fetchUserByScreenName(PortalUtil.getDefaultCompanyId(), "test").getUserId();
	}

	private static long user(String name, long[] groupIds) throws Exception {
		// Liferay's addUser with password pw, the name as screen name and names, and the given
		// group ids.
		User user = UserLocalServiceUtil.addUser(0, PortalUtil.getDefaultCompanyId(), false, "pw", "pw", false, name,
				name + "@example.com", 0, null, null, name, null, name, 0, 0, true, 1, 1, 1970, null, groupIds,
				null, null, null, false, null);
		return user.getUserId();
	}
}
