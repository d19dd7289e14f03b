package com.obviro.synergy;

import com.obviro.example.ExampleHost;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.netview.ui.composite.table.builder.BeanTableBuilder;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nvcore.registry.Registry;
import com.obviro.nvcore.registry.RegistryType;
import com.obviro.netview.registry.common.AbstractMenuLocator;
import com.obviro.synergy.app.turnup.CustomerSiteView;
import com.obviro.synergy.app.turnup.CustomerTurnupPortlet;
import com.obviro.synergy.persistence.PersistenceContext;
import com.obviro.transport.beans.BeanEntity;

import java.util.List;

import org.junit.Before;

/** the example host started afresh for each test: empty tables, a fresh portal and RedCell server, the extension loaded */
public abstract class HostTestBase {
	protected CustomerTurnupPortlet portlet;

	@Before
	public void startHost() throws Exception {
		// a context left open by an earlier test is closed so this test starts with a fresh one
		PersistenceContext context = PersistenceContext.get();
		if (context != null)
			context.close();
		context = PersistenceContext.open();
		// the site tables are emptied with plain SQL before the host starts, so every test sees no
		// sites
		for (String table : new String[] { "msp_customer_site", "msp_site_settings", "msp_login_restriction" })
			context.getSession().createSQLQuery("DELETE FROM " + table).executeUpdate();
		// committed before the host starts, so it reads the empty tables
		context.commit();
		// cleared so lastNotice returns only this test's notices
		Notify.getInstance().getNotices().clear();
		ExampleHost.start();
		portlet = (CustomerTurnupPortlet) ExampleHost.open(ExampleHost.SITE_MANAGEMENT);
	}

	/** the Site Management list */
	protected BeanTableBuilder<?, ?> table() {
		return ComponentRegistry.get("custSiteTbl");
	}

	/** the last notice shown */
	protected String lastNotice() {
		List<String> notices = Notify.getInstance().getNotices();
		// null when no notice was shown
		return notices.isEmpty() ? null : notices.get(notices.size() - 1);
	}

	/** the host runs the context menu item of entityType on the selected entity ids, with the list's handler */
	protected Object menu(String entityType, String itemId, String... ids) throws Exception {
		AbstractMenuLocator locator = Registry.get(RegistryType.CONTEXT_MENU, entityType);
		List<BeanEntity> selection = new java.util.ArrayList<BeanEntity>();
		for (String id : ids)
			selection.add(new BeanEntity(entityType, id, 0));
		// the Site Management list's handler is passed so the list is refreshed after the action
		return locator.run(itemId, selection, table().getPopupController().getHandler());
	}

	/** the Site Management form of a new customer site, filled in */
	protected CustomerSiteView siteForm(String name, String prefix, String screenName, boolean siteAdmin) throws Exception {
		portlet.onNewCustomer(null);
		CustomerSiteView view = ComponentRegistry.get("CSSiteView");
		view.getModel().getOrganization().setName(name);
		// the validators also set the value, so they serve here as setters
		view.validatePrefix(null, prefix);
		view.getModel().setForeignId("F-" + prefix);
		view.getModel().getUser().setFirstName("Ann");
		view.getModel().getUser().setLastName(name);
		view.getModel().getUser().setPassword("secret");
		view.validateScreenName(null, screenName);
		view.getModel().getUser().setEmail(screenName + "@" + prefix + ".example");
		view.getModel().getUser().setSiteAdmin(siteAdmin);
		return view;
	}

	/** a new customer site saved through the Site Management form; its organization id */
	protected long createSite(String name, String prefix, String screenName, boolean siteAdmin) throws Exception {
		siteForm(name, prefix, screenName, siteAdmin).onSave(null);
		// the site is found by name, so names must be unique within a test; a failure lists the
		// notices shown
		for (Object row : table().getRows())
			if (name.equals(((com.obviro.synergy.domain.model.CustomerTableItem) row).getSiteName()))
				return ((com.obviro.synergy.domain.model.CustomerTableItem) row).getSiteId();
		throw new AssertionError("no row for " + name + "; notices " + Notify.getInstance().getNotices());
	}
}
