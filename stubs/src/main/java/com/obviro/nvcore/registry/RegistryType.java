/* Stand-in for the NetView platform's registry entry types (not served): the ones the extension registers. */
package com.obviro.nvcore.registry;

public enum RegistryType {
	MESSAGE_BUNDLE, GLOBAL_SITE_ONLY, PERMISSION_MAPPING, CONTEXT_MENU, CONTEXT_MENU_EXCLUDE_SHARE, PORTLET_SUMMARY, PORTLET_DETAIL
}
