/*
 * Drives the Site Management portlet of the example host through the entry points its UI uses (the
 * new-site form, the list's toolbar and table, and the CustomerSiteType context menu items), then
 * checks the outcome against Liferay's local services and the customer site persistence. Every
 * test starts from emptied tables and a freshly started host, so organization ids, list order and
 * notices depend only on what the test itself creates. The helpers at the end open forms, read
 * rows in display order and fetch portal objects by id or screen name.
 */
package com.obviro.synergy;

import static org.junit.Assert.*;

import com.obviro.common.binder.Factory;
import com.obviro.example.ExampleHost;
import com.obviro.netview.app.core.menu.BaseMenuActionImpl;
import com.obviro.netview.ui.composite.table.TableToolbar;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nva.portal.CustomerSiteReadService;
import com.obviro.nvcore.registry.locator.ISiteAdminLocator;
import com.obviro.synergy.app.turnup.*;
import com.obviro.synergy.domain.impl.MSPSoap;
import com.obviro.synergy.domain.model.*;
import com.obviro.synergy.persistence.*;
import com.obviro.web.component.input.events.FileActionEvent;
import com.obviro.web.component.input.model.InputFileData;
import com.obviro.web.component.validator.ValidationResponse;
import com.liferay.portal.model.*;
import com.liferay.portal.service.*;
import com.liferay.portal.util.PortalUtil;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;

/** the customer sites of Site Management */
public class CustomerSitesTest extends HostTestBase {
	/**
	 * Entity type under which the context menu is registered; menu() runs items such as csEditId
	 * and csDeleteId on the ids given.
	 */
	private static final String CS = "CustomerSiteType";

	@Test
	public void listsSitesWithOrganizationAndAdminNames() throws Exception {
		createSite("Acme", "acme", "ann", false);
		// Row whose id matches no organization; the list must still show only Acme, so rows
		// without an organization are left out.
		Factory.getInstance(ICustomerSitePersistence.class).save(new CustomerSite(424242, 1)); // no organization
		// Commits the thread's persistence context so the saved row is in the database when the
		// portlet reopens and rereads its list.
		new UnitOfWork().commit();
		ExampleHost.open(ExampleHost.SITE_MANAGEMENT);
		// Admin name is first name plus last name, and siteForm uses the site name as the last
		// name, hence "Ann Acme"; the foreign id is "F-" plus the prefix.
		assertEquals("[Acme] Ann Acme F-acme", names() + " " + row(0).getAdminName() + " " + row(0).getForeignId());
	}

	@Test
	public void searchClearAndSort() throws Exception {
		// Acme gets the prefix zeta so that its foreign id F-zeta sorts above F-bolt in the
		// descending foreign id sort below.
		createSite("Acme", "zeta", "ann", false);
		long id = createSite("Bolt", "bolt", "bob", false);
		TableToolbar bar = ComponentRegistry.get("ctuttb");
		// Each phrase must leave only Bolt: a name fragment in another case, the foreign id in
		// lower case, the admin's full name, and the number one above Bolt's organization id,
		// which the other tests also use as the site's group id.
		for (String phrase : new String[] { "OLT", "f-bolt", "ann bolt", "" + (id + 1) }) {
			bar.search(phrase);
			assertEquals(phrase, "[Bolt]", names());
		}
		bar.clear();
		assertEquals("[Acme, Bolt]", names());
		// false sorts descending, so Bolt comes before Acme.
		table().sort("siteName", false);
		assertEquals("[Bolt, Acme]", names());
		// F-zeta sorts above F-bolt, so Acme leads.
		table().sort("foreignId", false);
		assertEquals("[Acme, Bolt]", names());
		bar.search("OLT");
		portlet.refresh(null); // the refreshed list is the one shown and sorted
		table().sort("siteName", false);
		// Both rows are back after the refresh, so refresh rereads the whole list and drops the
		// search phrase.
		assertEquals("[Bolt, Acme]", names());
	}

	@Test
	public void refreshRereadsTheList() throws Exception {
		Organization org = org(createSite("Acme", "acme", "ann", false)); // the popup's handler refreshed the list
		org.setName("Acme Two");
		OrganizationLocalServiceUtil.updateOrganization(org);
		// A change made straight through the organization service stays unseen until the list is
		// reread.
		assertEquals("[Acme]", names());
		portlet.refresh(null);
		assertEquals("[Acme Two]", names());
	}

	@Test
	public void createsSitesWithEachLayoutLogoAndAdmin() throws Exception {
		// createSite leaves the layout type at its default, which still gives the site a private
		// page at /home.
		long id = createSite("Blank", "blank", "ann", false);
		// true asks for the group's private layouts.
		assertEquals("/home", LayoutLocalServiceUtil.getLayouts(org(id).getGroupId(), true).get(0).getFriendlyURL());
		assertFalse(isOrgAdmin(user("blank-ann").getUserId(), id));
		// First active page template of the default company; -1, -1 asks for the whole range.
		LayoutPrototype page = LayoutPrototypeLocalServiceUtil.search(company(), true, -1, -1, null).get(0);
		CustomerSiteView view = newSite("Acme", LayoutTypes.PAGE.value(), page.getLayoutPrototypeId());
		view.getModel().getUser().setSiteAdmin(true);
		chooseLogo(view);
		view.onSave(null);
		assertEquals("SUCCESS: The customer site was saved.", lastNotice());
		assertEquals("[Blank, Acme]", names());
		// Rows are in creation order here ("[Blank, Acme]"), so row 1 is the site just saved.
		id = row(1).getSiteId();
		long admin = user("acme-ann").getUserId();
		// The new site's first private page is linked to the chosen page template through its
		// uuid.
		assertEquals(page.getUuid(), LayoutLocalServiceUtil.getLayouts(org(id).getGroupId(), true).get(0).getLayoutPrototypeUuid());
		assertTrue(org(id).getLogoId() > 0 && isOrgAdmin(admin, id));
		CustomerSite cs = site(id);
		// The stored customer site keeps the prefix, the foreign id and the admin's user id.
		assertEquals("acme F-acme " + admin, cs.getPrefix() + " " + cs.getForeignId() + " " + cs.getAdminId());
		LayoutSetPrototype tmpl = LayoutSetPrototypeLocalServiceUtil.search(company(), true, -1, -1, null).get(0);
		// With the site layout type, the template id names a site template, which must end up
		// linked to the private layout set.
		newSite("Tmpl", LayoutTypes.SITE.value(), tmpl.getLayoutSetPrototypeId()).onSave(null);
		assertEquals(tmpl.getUuid(), LayoutSetLocalServiceUtil.getLayoutSet(org(row(2).getSiteId()).getGroupId(), true).getLayoutSetPrototypeUuid());
	}

	@Test
	public void validatorsRefuseUsedOrMalformedValues() throws Exception {
		createSite("Acme", "acme", "ann", false);
		CustomerSiteView v = newSite("Bolt", 0, 0);
		// The screen name ann is free for Bolt even though acme-ann exists, so screen names are
		// checked with the site's prefix.
		assertTrue(v.validateOrgName(null, "Bolt").isSuccess() && v.validateScreenName(null, "ann").isSuccess());
		// With Acme's prefix in the model, the values below clash with Acme's site or admin ("Ann"
		// differs from Acme's admin only in case) or are malformed ("a-b", "a.b"); every response
		// must fail.
		v.getModel().getOrganization().setPrefix("acme");
		for (ValidationResponse r : Arrays.asList(v.validateOrgName(null, "Acme"), v.validatePrefix(null, "acme"), v.validatePrefix(null, "a-b"),
				v.validateScreenName(null, "a.b"), v.validateScreenName(null, "Ann"), v.validateEmail(null, "a.b"), v.validateEmail(null, "ann@acme.example")))
			assertFalse(r.isSuccess());
	}

	@Test
	public void editShowsSiteAsSavedAndSavesChanges() throws Exception {
		long id = createSite("Acme", "acme", "ann", true);
		CustomerSiteView view = edit(id);
		CustomerSiteDTO m = view.getModel();
		UserDTO u = m.getUser();
		// Edit shows the password as the placeholder nochange rather than the stored value.
		assertEquals("Acme acme-ann nochange true", m.getOrganization().getName() + " " + u.getScreenName() + " " + u.getPassword() + " " + u.isSiteAdmin());
		m.getOrganization().setName("Acme Two");
		m.getOrganization().setDescription("moved");
		m.setForeignId("F-2");
		u.setFirstName("Bea");
		u.setPassword("newpw");
		u.setSiteAdmin(false);
		view.onSave(null);
		User admin = user("acme-ann");
		// Full name joins the new first name with the site name kept as last name; the description
		// is stored as the organization's comments.
		assertEquals("Acme Two moved Bea Acme newpw F-2", org(id).getName() + " " + org(id).getComments() + " " + admin.getFullName() + " " + admin.getPassword() + " " + site(id).getForeignId());
		assertFalse(isOrgAdmin(admin.getUserId(), id));
	}

	@Test
	public void editKeepsNochangePasswordChangesLogoAndAddsAdmin() throws Exception {
		long id = createSite("Acme", "acme", "ann", false);
		CustomerSiteView view = edit(id);
		chooseLogo(view);
		// Password left at nochange, so the stored secret must survive the save.
		view.onSave(null);
		assertEquals("secret", user("acme-ann").getPassword());
		assertTrue(org(id).getLogoId() > 0);
		view = edit(id);
		// Deleting the image and saving must clear the logo id to 0.
		view.onImageDelete(null);
		view.onSave(null);
		assertEquals(0, org(id).getLogoId());
		// With the admin gone, the edit form can add a new one.
		UserLocalServiceUtil.deleteUser(user("acme-ann").getUserId());
		view = edit(id);
		// validateScreenName also stores the name in the model, prefixed on save as acme-cat;
		// siteForm relies on the same call.
		view.validateScreenName(null, "cat");
		view.getModel().getUser().setEmail("cat@acme.example");
		view.getModel().getUser().setPassword("pw");
		view.onSave(null);
		// Saving creates the user and records it as the site's admin.
		assertEquals(user("acme-cat").getUserId(), site(id).getAdminId());
	}

	@Test
	public void deleteRemovesOwnUsersAndTakesSharedOnesOut() throws Exception {
		long a = createSite("Acme", "acme", "ann", false), b = createSite("Bolt", "bolt", "bob", false);
		long bob = user("bolt-bob").getUserId();
		// Bob now belongs to both organizations.
		UserLocalServiceUtil.addOrganizationUsers(a, new long[] { bob });
		menu(CS, "csDeleteId", "" + a);
		assertEquals("SUCCESS: The customer site was deleted.", lastNotice());
		assertNull(user("acme-ann"));
		// Bob, created for Bolt, is only taken out of Acme and keeps Bolt.
		assertEquals("[" + b + "]", Arrays.toString(UserLocalServiceUtil.getUser(bob).getOrganizationIds()));
		// getOrganizationId gives 0 when no organization has that name.
		assertEquals(0, OrganizationLocalServiceUtil.getOrganizationId(company(), "Acme"));
		assertNull(site(a));
		assertEquals("[Bolt]", names());
		// Id with no customer site; deletion must fail with an error notice.
		menu(CS, "csDeleteId", "424242");
		assertTrue(lastNotice().startsWith("ERROR: The customer site could not be deleted: "));
	}

	@Test
	public void goToSiteGivesPrivateGroupURL() throws Exception {
		long id = createSite("Acme", "acme", "ann", false);
		// Go to site gives the private group URL built from the prefix; with no selection it gives
		// "#".
		assertEquals("/group/acme", menu(CS, "csGotoId", "" + id));
		assertEquals("#", menu(CS, "csGotoId"));
	}

	@Test
	public void soapAndHostServicesFindSitesAndAdmin() throws Exception {
		long id = createSite("Acme", "acme", "ann", false), admin = user("acme-ann").getUserId();
		assertEquals(id, MSPSoap.findAllSites().get(0).getSiteId());
		// Second item of the host's read service is the global site, with domain id 0 and the
		// portal's test user as admin.
		CustomerTableItem global = (CustomerTableItem) Factory.getInstance(CustomerSiteReadService.class).findSites().get(1);
		assertEquals("Liferay Test Test 0", global.getSiteName() + " " + global.getAdminName() + " " + global.getSiteDomainId());
		ISiteAdminLocator locator = Factory.getInstance(ISiteAdminLocator.class);
		assertEquals(admin, locator.findAdminIdForSiteId(id));
		// Locator accepts either the organization id or its group id.
		assertEquals(admin, locator.findAdminIdForSiteId(org(id).getGroupId()));
	}

	/** the new-site form filled in; the layout radio is bound to the view's field */
	private CustomerSiteView newSite(String name, int layout, long templateId) throws Exception {
		// Prefix is the lowercased name and the admin's screen name is ann.
		CustomerSiteView view = siteForm(name, name.toLowerCase(), "ann", false);
		view.getModel().getOrganization().setTemplateId(templateId);
		// No public setter is used for the layout type, so the private field is written by
		// reflection.
		Field field = CustomerSiteView.class.getDeclaredField("layoutType");
		field.setAccessible(true);
		field.setInt(view, layout);
		return view;
	}

	private static void chooseLogo(CustomerSiteView view) throws Exception {
		// Opens the logo chooser, which the registry then holds under LogoChooser.
		view.onImageSelect(null);
		File file = File.createTempFile("logo", ".png");
		file.deleteOnExit();
		OutputStream out = new FileOutputStream(file);
		// One byte is enough for the chooser to take the file as an upload named /logo.png.
		out.write(7);
		out.close();
		LogoChooser chooser = ComponentRegistry.get("LogoChooser");
		chooser.fileAction(new FileActionEvent(Arrays.asList(new InputFileData(file, "/logo.png"))));
		chooser.onApply(null);
	}

	private CustomerSiteView edit(long id) throws Exception {
		// Edit item returns the menu action; the form is its popup's content.
		return (CustomerSiteView) ((BaseMenuActionImpl) menu(CS, "csEditId", "" + id)).getPopup().getContent();
	}

	private CustomerTableItem row(int i) {
		// Index follows the list's display order.
		return (CustomerTableItem) table().getRows().get(i);
	}

	private String names() {
		List<String> names = new ArrayList<String>();
		for (Object row : table().getRows())
			names.add(((CustomerTableItem) row).getSiteName());
		return names.toString();
	}

	private static long company() {
		return PortalUtil.getDefaultCompanyId();
	}

	private static Organization org(long id) throws Exception {
		return OrganizationLocalServiceUtil.getOrganization(id);
	}

	/**
	 * null when no row has that id, as the delete test expects.
	 */
	private static CustomerSite site(long id) {
		return Factory.getInstance(ICustomerSitePersistence.class).findById(id);
	}

	private static User user(String screenName) throws Exception {
		// null when no user has that screen name.
		return UserLocalServiceUtil.fetchUserByScreenName(company(), screenName);
	}

	/**
	 * Admin status is the Organization Administrator role held in the organization's group.
	 */
	private static boolean isOrgAdmin(long userId, long orgId) throws Exception {
		long role = RoleLocalServiceUtil.fetchRole(company(), "Organization Administrator").getRoleId();
		return UserGroupRoleLocalServiceUtil.hasUserGroupRole(userId, org(orgId).getGroupId(), role);
	}
}
