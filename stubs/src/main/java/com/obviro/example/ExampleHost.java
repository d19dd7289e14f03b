/* The example host (stand-in for the NetView host program): loads the extension as the host does and opens its Site Management portlet. */
package com.obviro.example;

import com.obviro.example.portal.InMemoryPortal;
import com.obviro.netview.controllers.NVThreadService;
import com.obviro.netview.controllers.PermissionManager;
import com.obviro.netview.ui.composite.table.builder.BeanTableBuilder;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nvcore.app.IPortletView;
import com.obviro.nvcore.config.annotations.RegistryImport;
import com.obviro.nvcore.extensions.IExtensionProvider;
import com.obviro.nvcore.extensions.RegisterExtension;
import com.obviro.nvcore.extensions.model.PortletModel;
import com.obviro.nvcore.registry.IRegistryImporter;
import com.obviro.nvcore.registry.Registry;
import com.obviro.nvcore.registry.RegistryType;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.redcell.server.RedCellServer;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ExampleHost {
	static final String EXTENSION = "com.obviro.synergy.app.PortletProvider";
	static final String IMPORTER = "com.obviro.synergy.registry.SynAppLoader";
	public static final String SITE_MANAGEMENT = "MSPCustomerTU";

	/** the extension the host loaded */
	public static IExtensionProvider extension;

	/**
	 * Installs the RedCell server and a fresh portal, loads the extension (its portal properties go to the
	 * portal), runs its registry importer, and lets the current user configure users. Work a previous start
	 * scheduled is dropped.
	 */
	public static IExtensionProvider start() throws Exception {
		NVThreadService.shutdown();
		RedCellServer.install();
		Class<?> provider = Class.forName(EXTENSION);
		if (!provider.isAnnotationPresent(RegisterExtension.class))
			throw new IllegalStateException(EXTENSION + " is no extension");
		extension = (IExtensionProvider) provider.newInstance();
		InMemoryPortal.install(extension.getPortalProperties());
		Class<?> importer = Class.forName(IMPORTER);
		if (!importer.isAnnotationPresent(RegistryImport.class))
			throw new IllegalStateException(IMPORTER + " is no registry importer");
		((IRegistryImporter) importer.newInstance()).register();
		PermissionManager.grant("RCCore:ConfigureUsers", FunctionalPerm.Permission.READ);
		return extension;
	}

	/** opens a portlet of the registry as the host does: its EL root is the portlet's key */
	public static IPortletView open(String portletKey) throws Exception {
		Class<?> view = Registry.get(RegistryType.PORTLET_DETAIL, portletKey);
		IPortletView portlet = (IPortletView) view.newInstance();
		ComponentRegistry.register(portletKey, portlet);
		portlet.initialize(portletKey);
		portlet.initDataModel();
		portlet.getView();
		return portlet;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println(extension.getExtensionName() + " (" + extension.getExtensionPrefix() + ")");
		for (PortletModel portlet : extension.getPortlets())
			System.out.println("  portlet " + portlet);
		open(SITE_MANAGEMENT);
		BeanTableBuilder<?, ?> table = ComponentRegistry.get("custSiteTbl");
		System.out.println("Site Management: " + table.getRows().size() + " customer sites");
		for (Object row : table.getRows())
			System.out.println("  " + ToStringBuilder.reflectionToString(row, ToStringStyle.SHORT_PREFIX_STYLE));
		System.exit(0);
	}
}
