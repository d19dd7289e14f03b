/*
 * Serves the customer-site menu from CSMenuLocator, working from the single selected row's entity
 * id parsed as a long. That id serves as an organization id when building the site link and when
 * opening the access profile popup, and as a site id for editing and deleting. A delete also
 * rebuilds the domain-to-site-name cache in NVManager. As a TableRefreshListener, this class
 * forwards refresh requests to the handler.
 */
package com.obviro.synergy.app.contextmenu;

import com.obviro.common.binder.Factory;
import com.obviro.netview.app.core.menu.BaseMenuActionImpl;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.controllers.NVManager;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.netview.ui.composite.table.listeners.TableRefreshListener;
import com.obviro.nvcore.msg.IMessages;
import com.obviro.synergy.app.ap.AccessProfileView;
import com.obviro.synergy.app.turnup.CustomerSiteView;
import com.obviro.synergy.domain.ICustomerSiteService;
import com.obviro.synergy.domain.impl.LiferayMSPService;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.model.Group;
import com.liferay.portal.model.Organization;
import com.liferay.portal.service.OrganizationLocalServiceUtil;

import java.io.Serializable;

import javax.faces.event.ActionEvent;

/**
 * popup menu action impl, see CSMenuLocator
 */
public class CSMenuActionImpl extends BaseMenuActionImpl implements Serializable, TableRefreshListener {

	private static final long serialVersionUID = 1524652900864203478L;
	private static final String MSG_CAT = "cs.menuitem.action.impl";
	public static final String FACTORY_ID = "CSMenuAction";

	private IMessages msg = MessageFactory.load("content.msp_messages");

	/**
	 * Backs the siteURL property that the "go to" item in CSMenuLocator navigates to. It returns
	 * "#" when there is no single selection or when any organization or group lookup fails. For
	 * example, a mapping of /group and a friendly URL of /site1 give /group/site1.
	 */
	public String getSiteURL() {
		if (!isSingleSelected())
			return "#";
		long id = Long.parseLong(getSingleSelection().getEntityID());
		try {
			Organization org = OrganizationLocalServiceUtil.getOrganization(id);
			Group group = org.getGroup();
			return PropsUtil.get("layout.friendly.url.private.group.servlet.mapping") + group.getFriendlyURL();
		} catch (Throwable e) {
			return "#";
		}
	}

	public void onEdit(ActionEvent event) {
		// There is no selection guard here, and failures are only printed; the locator renders
		// this item only for a single selection.
		try {
			showPopup(msg.get(MSG_CAT, "edit"), null,
					new CustomerSiteView(getHandler(), Long.parseLong(getSingleSelection().getEntityID())));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void onDelete(ActionEvent event) {
		if (isSingleSelected()) {
			long siteId = Long.parseLong(getSingleSelection().getEntityID());
			try {
				Factory.getInstance(ICustomerSiteService.class).deleteSite(siteId);
				Notify.getInstance().success(msg.get(MSG_CAT, "deleted"));
			} catch (Throwable t) {
				// The failure text comes from message 0 of this category, with the exception
				// message filled in as its argument.
				Notify.getInstance().error(msg.get(MSG_CAT, 0, new String[]{t.getMessage()}));
				t.printStackTrace();
			}
			// The handler refresh and the cache rebuild both run even after a failed delete.
			getHandler().refresh();
			// update cache
			NVManager.refreshDomainIdToSiteNameMap();
		}
	}

	public void onAccessProfile(ActionEvent event) {
		if (!isSingleSelected())
			return;
		try {
			long siteId = Long.parseLong(getSingleSelection().getEntityID());
			// The selected organization id is replaced by that organization's group id, because
			// AccessProfileView is built from the group id.
			siteId = Factory.getInstance(LiferayMSPService.class).findOrganization(siteId).getGroupId();
			showPopup(msg.get(MSG_CAT, "ap"), msg.get(MSG_CAT, "apicon"), new AccessProfileView(siteId));
		} catch (Throwable t) {
			Notify.getInstance().error(t.getMessage());
			t.printStackTrace();
		}
	}

	/**
	 * A table refresh request is forwarded to the handler, so the view reloads.
	 */
	@Override
	public void refreshDataModel() {
		getHandler().refresh();
	}

}
