/* Stand-in for the NetView platform's context menu entry (not served). */
package com.obviro.nvcore.config.manager.menu;

public abstract class BaseMenuDescriptor<T extends BaseMenuDescriptor<T>> {
	protected final String id;

	protected BaseMenuDescriptor(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
