/*
 * Handles the access profile template actions behind the menu that APTMenuLocator builds. New and
 * edit both open an AccessProfileTemplateView popup with the same title and icon messages: new
 * gets only the handler, while edit also gets the template id parsed from the selected entity's
 * OID. Delete removes that template through IAccessProfileService and then refreshes the handler's
 * view.
 */
package com.obviro.synergy.app.contextmenu;

import com.obviro.netview.app.core.menu.BaseMenuActionImpl;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.service.ServiceFactory;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.nvcore.msg.IMessages;
import com.obviro.redcell.interfaces.core.ap.IAccessProfileService;
import com.obviro.redcell.interfaces.dsi.util.DSIEntityIdUtil;
import com.obviro.synergy.app.ap.AccessProfileTemplateView;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

/**
 * apt popup menu, see APTMenuLocator
 */
public class APTMenuActionImpl extends BaseMenuActionImpl implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private static final String MSG_CAT = "apt.menuitem.action.impl";
	/**
	 * APTMenuLocator registers this class under this key, and each of its menu items names the key
	 * so that a click reaches a method here.
	 */
	public static final String FACTORY_ID = "APTMenuAction";

	private IMessages msg = MessageFactory.load("content.msp_messages");

	public void onNewTemplate(ActionEvent event) {
		showPopup(msg.get(MSG_CAT, "template"),
				msg.get(MSG_CAT, "templateicon"),
				new AccessProfileTemplateView(getHandler()));
	}

	public void onEdit(ActionEvent event) {
		// Edit is a no-op unless a single row is selected.
		if (!isSingleSelected())
			return;
		try {
			long templateId = DSIEntityIdUtil.getLongIdFromOid(getSingleSelection().getEntityID());
			showPopup(msg.get(MSG_CAT, "template"),
					msg.get(MSG_CAT, "templateicon"),
					new AccessProfileTemplateView(templateId, getHandler()));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void onDelete(ActionEvent event) {
		// There is no single-selection guard here; the locator renders this item only for a single
		// selection, and any failure is shown as an error notification.
		try {
			long templateId = DSIEntityIdUtil.getLongIdFromOid(getSingleSelection().getEntityID());
			ServiceFactory.get(IAccessProfileService.class).removeTemplate(templateId);
		} catch (Throwable t) {
			Notify.getInstance().error(t.getMessage());
		}
		// The refresh runs whether or not the removal succeeded, so the list is reloaded after
		// every delete attempt.
		getHandler().refresh();
	}

}
