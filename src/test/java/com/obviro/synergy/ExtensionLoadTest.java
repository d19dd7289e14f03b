/*
 * Checks that starting the example host loads the extension the way the host does: its portlets in
 * order, a portal property, and its registry entries for the CustomerSiteType entity and the
 * MSPCustomerTU portlet, with an empty Site Management list since every test starts from emptied
 * tables.
 */
package com.obviro.synergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.example.ExampleHost;
import com.obviro.nvcore.extensions.model.PortletModel;
import com.obviro.nvcore.registry.Registry;
import com.obviro.nvcore.registry.RegistryType;
import com.obviro.synergy.app.contextmenu.CSMenuLocator;
import com.obviro.synergy.app.turnup.CustomerTurnupPortlet;
import com.liferay.portal.kernel.util.PropsUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** the extension loads as the host loads it */
public class ExtensionLoadTest extends HostTestBase {

	@Test
	public void loadsPortletsPropertiesAndRegistry() {
		List<String> keys = new ArrayList<String>();
		for (PortletModel p : ExampleHost.extension.getPortlets())
			keys.add(p.getKey());
		// Keys in the order the extension declares its portlets.
		assertEquals("[MSPCustomerTU, AccessTemplate, UserDomainAccess]", keys.toString());
		// Property the extension sets when loaded.
		assertEquals("false", PropsUtil.get("layout.user.private.layouts.enabled"));
		assertEquals("content.msp_messages", Registry.get(RegistryType.MESSAGE_BUNDLE, "CustomerSiteType"));
		assertTrue(Registry.get(RegistryType.CONTEXT_MENU, "CustomerSiteType") instanceof CSMenuLocator);
		assertEquals(CustomerTurnupPortlet.class, Registry.get(RegistryType.PORTLET_DETAIL, "MSPCustomerTU"));
		// Tables are emptied before each test, so the list has no rows.
		assertEquals(0, table().getRows().size());
	}
}
