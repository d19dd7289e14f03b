/* Stand-in for the NetView platform's extension provider contract (not served): what a plug-in tells the host. */
package com.obviro.nvcore.extensions;

import com.obviro.nvcore.extensions.model.PortletModel;

import java.util.List;
import java.util.Properties;

public interface IExtensionProvider {
	String getExtensionPrefix();

	String getExtensionName();

	List<PortletModel> getPortlets();

	boolean isPortletsProvided();

	Properties getPortalProperties();
}
