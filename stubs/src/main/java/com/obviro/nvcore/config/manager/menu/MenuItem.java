/* Stand-in for the NetView platform's context menu item (not served): a module's action or a URL. */
package com.obviro.nvcore.config.manager.menu;

public class MenuItem extends BaseMenuDescriptor<MenuItem> {
	private final String factoryId;
	private final Object label;
	private String icon;
	private int priority;
	private boolean onlySingleSelect;
	private String action;
	private String confirmation;
	private String url;
	private String target;

	private MenuItem(String id, String factoryId, Object label) {
		super(id);
		this.factoryId = factoryId;
		this.label = label;
	}

	public static MenuItem create(String id, String factoryId, MenuCommonType type) {
		return new MenuItem(id, factoryId, type);
	}

	public static MenuItem create(String id, String factoryId, String label) {
		return new MenuItem(id, factoryId, label);
	}

	public MenuItem priority(int priority) {
		this.priority = priority;
		return this;
	}

	public MenuItem icon(String icon) {
		this.icon = icon;
		return this;
	}

	public MenuItem renderOnlySingleSelect() {
		onlySingleSelect = true;
		return this;
	}

	/** the module's method the host calls with the ActionEvent */
	public MenuItem action(String method) {
		action = method;
		return this;
	}

	public MenuItem actionNew(String method) {
		return action(method);
	}

	public MenuItem actionEdit(String method) {
		return action(method);
	}

	public MenuItem actionDelete(String method) {
		return action(method);
	}

	/** confirmation: the question the host asks first */
	public MenuItem actionDelete(String method, String confirmation) {
		this.confirmation = confirmation;
		return action(method);
	}

	/** el: the URL to open, whose root CONTEXT is the module */
	public MenuItem navigateURL(String el, String target) {
		this.url = el;
		this.target = target;
		return this;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public String getAction() {
		return action;
	}

	public String getURL() {
		return url;
	}

	@Override
	public String toString() {
		return id + " [" + label + (icon == null ? "" : ", " + icon) + ", priority " + priority
				+ (onlySingleSelect ? ", single selection" : "") + (action == null ? ", opens " + url + " in " + target : ", " + action)
				+ (confirmation == null ? "" : ", asks \"" + confirmation + "\"") + "]";
	}
}
