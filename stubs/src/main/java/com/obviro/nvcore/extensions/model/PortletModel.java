/* Stand-in for the NetView platform's portlet description (not served). */
package com.obviro.nvcore.extensions.model;

public class PortletModel {
	private final String key;
	private final String name;
	private final PortletCategory category;
	private final String icon;
	private final String description;

	public PortletModel(String key, String name, PortletCategory category, String icon, String description) {
		this.key = key;
		this.name = name;
		this.category = category;
		this.icon = icon;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return key + " \"" + name + "\" [" + category + ", " + icon + "]: " + description;
	}
}
