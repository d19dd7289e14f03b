/*
 * Builds the customer-site context menu. The edit, access-profile and delete items are added only
 * when the user has READ on "RCCore:ConfigureUsers", while the go-to-site link is always added.
 * Every item renders only for a single selection.
 */
package com.obviro.synergy.app.contextmenu;

import com.obviro.netview.controllers.PermissionManager;
import com.obviro.netview.registry.common.AbstractMenuLocator;
import com.obviro.nvcore.config.manager.menu.BaseMenuDescriptor;
import com.obviro.nvcore.config.manager.menu.MenuCommonType;
import com.obviro.nvcore.config.manager.menu.MenuItem;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.web.component.util.EL;

import java.util.ArrayList;
import java.util.List;

/**
 * menu for customer sites, see CSMenuActionImpl
 */
public class CSMenuLocator extends AbstractMenuLocator {

  private static final String MSG_CAT = "cs.menuitem.action";

  public CSMenuLocator() {
    super(MSG_CAT, "CustomerSiteType", "content.msp_messages");
    addModule(CSMenuActionImpl.FACTORY_ID, CSMenuActionImpl.class);
  }

  @Override
  public List<BaseMenuDescriptor<?>> locate() {
	  List<BaseMenuDescriptor<?>> items = new ArrayList<BaseMenuDescriptor<?>>();
		
		// The permission is checked on each call to locate, so the items reflect the current
		// user's rights at the time the menu is built.
		if(PermissionManager.hasPermission("RCCore:ConfigureUsers", FunctionalPerm.Permission.READ)) {
			items.add(MenuItem.create("csEditId",CSMenuActionImpl.FACTORY_ID, MenuCommonType.EDIT).priority(-5)
				  .renderOnlySingleSelect().actionEdit("onEdit")); 
			// The access-profile item reuses actionEdit to call onAccessProfile; its label comes
			// from msg(1) and its icon from msg(101).
			items.add(MenuItem.create("csAcProfId",CSMenuActionImpl.FACTORY_ID, msg(1)).priority(-4)
						  .renderOnlySingleSelect().icon(msg(101)).actionEdit("onAccessProfile"));
			items.add(MenuItem.create("csDeleteId",CSMenuActionImpl.FACTORY_ID, MenuCommonType.DELETE).priority(5)
					.renderOnlySingleSelect().actionDelete("onDelete"));
		}
		// The link target is the EL expression for siteURL in CONTEXT, matching the getSiteURL
		// property of CSMenuActionImpl, and it opens in a new window.
		items.add(MenuItem.create("csGotoId", CSMenuActionImpl.FACTORY_ID, msg(0)).icon(msg(100)).priority(-1)
				  .navigateURL(EL.get("CONTEXT", "siteURL"),"_blank").renderOnlySingleSelect());
		return items;
  }

}
