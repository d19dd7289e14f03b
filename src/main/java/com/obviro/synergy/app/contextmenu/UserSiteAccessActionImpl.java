/*
 * Acts on user-domain-access records for UserSiteAccessMenuLocator. Create opens an empty
 * UserSiteAccessEditor. Edit loads the selected record through IUserDomainAccessService and opens
 * the editor titled with the user's screen name. Delete removes the record by the selection's
 * entity id string and then refreshes the handler.
 */
package com.obviro.synergy.app.contextmenu;

import com.obviro.netview.app.core.menu.BaseMenuActionImpl;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.service.ServiceFactory;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.netview.ui.composite.table.listeners.TableRefreshListener;
import com.obviro.nva.AdapterFactory;
import com.obviro.nva.portlet.IPortletUser;
import com.obviro.nvcore.msg.IMessages;
import com.obviro.redcell.interfaces.core.ap.IUserDomainAccessService;
import com.obviro.redcell.interfaces.core.ap.dto.UserDomainAccessDTO;
import com.obviro.synergy.app.siteaccess.UserSiteAccessEditor;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

/**
 * popup menu action impl, see UserSiteAccessMenuLocator
 */
public class UserSiteAccessActionImpl extends BaseMenuActionImpl implements Serializable, TableRefreshListener {
	
	private static final long serialVersionUID = -2543258180891180092L;
	public static final String FACTORY_ID = "USAMenuAction";	
	private static final String MSG_CAT = "usa.editor";
	
	private IMessages msg = MessageFactory.load("content.msp_messages");

	/**
	 * This method is empty, so a refresh request through TableRefreshListener has no effect here;
	 * onDelete calls the handler refresh itself.
	 */
	@Override
	public void refreshDataModel() {
		
	}
	
	public void onCreate(ActionEvent event) {
		// The editor receives null here in place of the DTO that onEdit passes.
		showPopup(msg.get(MSG_CAT, "create"), null, new UserSiteAccessEditor(getHandler(), null));
	}

	public void onEdit(ActionEvent event) {
		try {
			UserDomainAccessDTO model = ServiceFactory.get(IUserDomainAccessService.class).find(getSingleSelection().getEntityID());
			// If the portal returns no user, the title falls back to the numeric id; user id 42
			// with no portal user gives "42" as the argument to "usa.editor.edit".
			IPortletUser user = AdapterFactory.getPortal().getUser(model.getUserId());
			showPopup(msg.fetch(MSG_CAT + ".edit", (user == null) ? "" + model.getUserId() : user.getScreenName()),
				null, new UserSiteAccessEditor(getHandler(), model));
		} catch (Throwable t) {
			Notify.getInstance().error(t.getMessage());
			t.printStackTrace();
		}
	}

	public void onDelete(ActionEvent event) {
		try {
			// The refresh runs only after a successful delete, and any failure is shown as an
			// error notification.
			ServiceFactory.get(IUserDomainAccessService.class).delete(getSingleSelection().getEntityID());
			Notify.getInstance().success(msg.get(MSG_CAT, "delete"));
			getHandler().refresh();
		} catch (Throwable t) {
			Notify.getInstance().error(t.getMessage());
		}
	}

}
