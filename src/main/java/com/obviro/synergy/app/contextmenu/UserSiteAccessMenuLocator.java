/*
 * Builds the three items of the user-site-access list menu, each dispatching by FACTORY_ID to the
 * matching method in UserSiteAccessActionImpl. Edit and delete render only for a single selection,
 * and no priorities or permission checks are applied.
 */
package com.obviro.synergy.app.contextmenu;

import com.obviro.netview.registry.common.AbstractMenuLocator;
import com.obviro.nvcore.config.manager.menu.BaseMenuDescriptor;
import com.obviro.nvcore.config.manager.menu.MenuCommonType;
import com.obviro.nvcore.config.manager.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * the menu shown in the UserSiteAccess list view, see
 * UserSiteAccessActionImpl
 */
public class UserSiteAccessMenuLocator extends AbstractMenuLocator {

	private static final String MSG_CAT = "usa.menuitem.action";

	public UserSiteAccessMenuLocator() {
		super(MSG_CAT, "UserDomainAccess", "content.msp_messages");
		// This links FACTORY_ID to the action class, so the items below can resolve onCreate,
		// onEdit and onDelete.
		addModule(UserSiteAccessActionImpl.FACTORY_ID, UserSiteAccessActionImpl.class);
	}

  @Override
  public List<BaseMenuDescriptor<?>> locate() {
    List<BaseMenuDescriptor<?>> items = new ArrayList<BaseMenuDescriptor<?>>();
    // New and edit use the plain action() binding, while delete uses actionDelete with no extra
    // message.
    items.add(MenuItem.create("suaNewId", UserSiteAccessActionImpl.FACTORY_ID, 
    		MenuCommonType.NEW).action("onCreate"));
    items.add(MenuItem.create("suaEditId", UserSiteAccessActionImpl.FACTORY_ID, 
    		MenuCommonType.EDIT).action("onEdit").renderOnlySingleSelect());
    items.add(MenuItem.create("suaDeleteId", UserSiteAccessActionImpl.FACTORY_ID, 
    		MenuCommonType.DELETE).actionDelete("onDelete").renderOnlySingleSelect());			
    return items;
  }

}
