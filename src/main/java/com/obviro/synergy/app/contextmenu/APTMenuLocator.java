/*
 * Builds the new, edit and delete items for the template menu, and each item dispatches by
 * FACTORY_ID to a method in APTMenuActionImpl.
 */
package com.obviro.synergy.app.contextmenu;

import com.obviro.netview.registry.common.AbstractMenuLocator;
import com.obviro.nvcore.config.manager.menu.BaseMenuDescriptor;
import com.obviro.nvcore.config.manager.menu.MenuCommonType;
import com.obviro.nvcore.config.manager.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class APTMenuLocator extends AbstractMenuLocator {
	private static final String MSG_CAT = "apt.menuitem.action";

	public APTMenuLocator() {
		super(MSG_CAT, "CustomerSiteType", "content.msp_messages");
		// This links FACTORY_ID to the action class, so the items below can resolve their handler
		// methods by name.
		addModule(APTMenuActionImpl.FACTORY_ID, APTMenuActionImpl.class);
	}

	@Override
	public List<BaseMenuDescriptor<?>> locate() {
		List<BaseMenuDescriptor<?>> items = new ArrayList<BaseMenuDescriptor<?>>();

		// Priorities -5, -4 and 0 set the relative order of new, edit and delete.
		items.add(MenuItem.create("aptNewId", APTMenuActionImpl.FACTORY_ID, MenuCommonType.NEW).priority(-5)
				.actionNew("onNewTemplate"));

		items.add(MenuItem.create("aptEditId", APTMenuActionImpl.FACTORY_ID, MenuCommonType.EDIT).priority(-4).renderOnlySingleSelect()
				.actionEdit("onEdit"));

		// Unlike the other two items, delete is also handed message 1000 from this locator's
		// category.
		items.add(MenuItem.create("aptDeleteId", APTMenuActionImpl.FACTORY_ID, MenuCommonType.DELETE).priority(0).renderOnlySingleSelect()
				.actionDelete("onDelete", msg(1000)));
		return items;
	}
}
