/*
 * Registers the customer-site, access-template and user-domain-access types with the portal
 * registry and binds the service interfaces they use to concrete classes. register sets the
 * screen-name provider and declares message bundles, global-site-only flags, permission mappings,
 * the turnup portlet and the context menus. Only after that does it call setupFactory. Once bound,
 * requests for ISiteAdminLocator or ICustomerSitePersistence both resolve to
 * CustomerSitePersistence, and both customer-site service interfaces resolve to
 * CustomerSiteService.
 */
package com.obviro.synergy.registry;

import com.obviro.common.binder.AbstractModule;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IModule;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.netview.user.ScreenNameUtil;
import com.obviro.nva.portal.CustomerSiteReadService;
import com.obviro.nvcore.config.annotations.RegistryImport;
import com.obviro.nvcore.registry.IRegistryImporter;
import com.obviro.nvcore.registry.Registry;
import com.obviro.nvcore.registry.RegistryType;
import com.obviro.nvcore.registry.locator.ISiteAdminLocator;
import com.obviro.synergy.app.contextmenu.APTMenuLocator;
import com.obviro.synergy.app.contextmenu.CSMenuLocator;
import com.obviro.synergy.app.contextmenu.UserSiteAccessMenuLocator;
import com.obviro.synergy.app.turnup.CustomerTurnupPortlet;
import com.obviro.synergy.domain.ICustomerSiteService;
import com.obviro.synergy.domain.events.ScreenNameProvider;
import com.obviro.synergy.domain.impl.CustomerSiteService;
import com.obviro.synergy.persistence.ICustomerSitePersistence;
import com.obviro.synergy.persistence.UnitOfWork;
import com.obviro.synergy.persistence.impl.CustomerSitePersistence;

@RegistryImport
public class SynAppLoader implements IRegistryImporter {
	public static final String APP_KEY = "*";

	@Override
	public void register() {
		// This assigns a static field, so the provider is shared by every ScreenNameUtil caller
		// from here on.
		ScreenNameUtil.provider = new ScreenNameProvider();
		Registry.register(RegistryType.MESSAGE_BUNDLE, "CustomerSiteType", "content.msp_messages"); //$NON-NLS-1$
		Registry.register(RegistryType.MESSAGE_BUNDLE, "AccessTemplate", "content.msp_messages"); //$NON-NLS-1$

		Registry.register(RegistryType.GLOBAL_SITE_ONLY, "MSPCustomerTU", Boolean.TRUE);
		Registry.register(RegistryType.GLOBAL_SITE_ONLY, "AccessTemplate", Boolean.TRUE);
		Registry.register(RegistryType.GLOBAL_SITE_ONLY, "UserDomainAccess", Boolean.TRUE);

		Registry.register(RegistryType.PERMISSION_MAPPING, "AccessTemplate", "RCCore:ObjectGroups");
		Registry.register(RegistryType.PERMISSION_MAPPING, "UserDomainAccess", "RCCore:ObjectGroups");
		Registry.register(RegistryType.PERMISSION_MAPPING, "MSPCustomerTU", "RCCore:ConfigureUsers");

		// MSPCustomerTU uses the same portlet class for both its summary and its detail view.
		Registry.registerPortletSummary("MSPCustomerTU", CustomerTurnupPortlet.class);
		Registry.registerPortletDetail("MSPCustomerTU", CustomerTurnupPortlet.class);

		Registry.register(RegistryType.CONTEXT_MENU, "CustomerSiteType", new CSMenuLocator());
		Registry.register(RegistryType.CONTEXT_MENU, "UserDomainAccess", new UserSiteAccessMenuLocator());

		// CustomerSiteType and AccessTemplate each get a context menu plus an exclude-share flag,
		// while UserDomainAccess gets only the menu.
		Registry.register(RegistryType.CONTEXT_MENU_EXCLUDE_SHARE, "CustomerSiteType", Boolean.TRUE);

		Registry.register(RegistryType.CONTEXT_MENU, "AccessTemplate", new APTMenuLocator());
		Registry.register(RegistryType.CONTEXT_MENU_EXCLUDE_SHARE, "AccessTemplate", Boolean.TRUE);
		setupFactory();
	}

	private void setupFactory() {

		try {
			Factory.loadModules(new IModule[] { new AbstractModule() {
				@Override
				protected void configure() {
					bind(ISiteAdminLocator.class).to(CustomerSitePersistence.class);
					bind(CustomerSiteReadService.class).to(CustomerSiteService.class);
					bind(ICustomerSiteService.class).to(CustomerSiteService.class);
					bind(ICustomerSitePersistence.class).to(CustomerSitePersistence.class);
					bind(IUnitOfWork.class).to(UnitOfWork.class);
				}
			} });
		} catch (Throwable t) {
			// Any failure while loading the bindings, errors included, is rethrown as
			// IllegalStateException, so register fails instead of returning with the services
			// unbound.
			throw new IllegalStateException("cannot bind the SYNMSP services", t);
		}
	}
}
