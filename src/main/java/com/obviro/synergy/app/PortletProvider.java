/*
 * Registers the MSP extension with the host portal by supplying a fixed prefix, a display name,
 * three multi-tenancy portlets and a set of portal properties. getPortalProperties wires a login
 * action and model-change listeners in by class name. It also turns off personal user layouts and
 * listing user sites that have no layouts, enables automatic organization assignment and switches
 * on the msp.orgs.enabled flag. The methods share no state, and each call builds its result anew.
 */
package com.obviro.synergy.app;

import com.obviro.nvcore.extensions.IExtensionProvider;
import com.obviro.nvcore.extensions.RegisterExtension;
import com.obviro.nvcore.extensions.model.PortletCategory;
import com.obviro.nvcore.extensions.model.PortletModel;
import com.obviro.synergy.domain.events.GroupChange;
import com.obviro.synergy.domain.events.OrganizationChange;
import com.obviro.synergy.domain.events.UserProfileChange;
import com.obviro.synergy.events.LoginPostAction;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Properties;

@RegisterExtension
public class PortletProvider implements IExtensionProvider {

	@Override
	public String getExtensionPrefix() {
		return "SYNMSP";
	}

	@Override
	public List<PortletModel> getPortlets() {
		// A new list is built on each call, so a caller that changes it does not affect later
		// calls.
		List<PortletModel> portlets = Lists.newArrayList();
		portlets.add(new PortletModel("MSPCustomerTU", "Site Management", PortletCategory.MULTI_TENANCY,
				"/extroot/images/siteturnup.png", "Customer, Organization, Site Management"));
		portlets.add(new PortletModel("AccessTemplate", "Access Profile Templates", PortletCategory.MULTI_TENANCY,
				"/extroot/images/accesstemplate.png", "access profile templates"));
		portlets.add(new PortletModel("UserDomainAccess", "User Site Access", PortletCategory.MULTI_TENANCY,
				"/extroot/images/siteuseraccess.png", "Customer, Organization, Site User Management"));
		return portlets;
	}

	@Override
	public boolean isPortletsProvided() {
		return Boolean.TRUE;
	}
	
	@Override
	public String getExtensionName() {
		return "Synergy MSP Extension";
	}
	@Override
	public Properties getPortalProperties() {
		Properties props = new Properties();
		// Values are class names, not instances; each value.object.listener key pairs a portal
		// model class with the listener class for its changes.
		props.put("login.events.post", LoginPostAction.class.getName());
		props.put("value.object.listener.com.liferay.portal.model.User", UserProfileChange.class.getName());
		props.put("value.object.listener.com.liferay.portal.model.Organization", OrganizationChange.class.getName());
		props.put("value.object.listener.com.liferay.portal.model.Group", GroupChange.class.getName());

		props.put("my.sites.show.user.public.sites.with.no.layouts", "false");
		props.put("my.sites.show.user.private.sites.with.no.layouts", "false");
		props.put("layout.user.private.layouts.enabled", "false");
		props.put("layout.user.public.layouts.enabled", "false");
		props.put("organizations.assignment.auto", "true");

		props.put("msp.orgs.enabled", "true");
		// Besides being returned as a portal property, the flag is set as a JVM system property, a
		// process-wide side effect repeated on every call.
		System.setProperty("msp.orgs.enabled", "true");
		return props;
	}
}
