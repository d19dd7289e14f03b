/*
 * Edits which customer sites a user may reach, and with which access type, inside a popup. Without
 * an access record it first shows a user picker, and userSelected loads or creates the record
 * before building the editor in the same root panel. The record's domain ids and the table's site
 * items are kept in step by the add and remove handlers. Saving runs on a background thread
 * through onAsyncExecute, and renderView then reports the result, refreshes the data source and
 * closes the popup.
 */
package com.obviro.synergy.app.siteaccess;

import com.obviro.common.binder.Factory;
import com.obviro.core.usermanagement.UserDomainAccessType;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.common.view.columns.UserColumnFunctions;
import com.obviro.netview.controllers.NVThreadService;
import com.obviro.netview.service.ServiceFactory;
import com.obviro.netview.service.async.AsyncWrapper;
import com.obviro.netview.service.async.IAsyncView;
import com.obviro.netview.ui.builder.Component;
import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.netview.ui.component.popup.IPopupContext;
import com.obviro.netview.ui.component.rc.core.SiteSelectionView;
import com.obviro.netview.ui.component.rc.core.UserSelectionView;
import com.obviro.netview.ui.component.rc.core.domain.ICustomerSiteSelectorListener;
import com.obviro.netview.ui.component.rc.core.domain.IUserSelectorListener;
import com.obviro.netview.ui.composite.table.domain.ITableModelProvider;
import com.obviro.netview.ui.composite.table.domain.ReflectingBeanSorter;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nva.AdapterFactory;
import com.obviro.nva.portal.CustomerSiteReadService;
import com.obviro.nva.portal.log.Log;
import com.obviro.nva.portal.log.Logger;
import com.obviro.nva.portal.model.ICustomerSiteItem;
import com.obviro.nva.portlet.IPortletUser;
import com.obviro.nvcore.config.manager.IDataSourceHandler;
import com.obviro.nvcore.config.popup.IPopupCloseHook;
import com.obviro.nvcore.config.popup.IPopupPanel;
import com.obviro.nvcore.function.Functions;
import com.obviro.nvcore.msg.IMessages;
import com.obviro.redcell.interfaces.core.ap.IUserDomainAccessService;
import com.obviro.redcell.interfaces.core.ap.dto.UserDomainAccessDTO;
import com.obviro.synergy.domain.impl.CustomerSiteService;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.web.component.bars.BarGroup;
import com.obviro.web.component.builders.core.FormLayoutBuilder;
import com.obviro.web.component.common.ButtonType;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;
import com.obviro.web.component.layout.forms.ColumnStyle;
import com.obviro.web.component.util.EL;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

import org.apache.commons.collections.CollectionUtils;

public class UserSiteAccessEditor implements ICustomComponent<UIComponent>, 
IPopupContext, IPopupCloseHook, IUserSelectorListener, ITableModelProvider<ICustomerSiteItem>, 
ICustomerSiteSelectorListener, IAsyncView<AsyncWrapper<Boolean>> {
	
	private static final Log LOG = Logger.getLogger(UserSiteAccessEditor.class);
	private static final String CID = "USAEdit";
	private static final String MSG_CAT = "usa.editor";
	
	/**
	 * Refreshed after a successful save so the list behind the popup shows the change; may be
	 * null.
	 */
	private IDataSourceHandler<List<BeanEntity>> handler;
	/**
	 * Site items shown in the table, rebuilt from access's domain ids by initTableModel.
	 */
	private List<ICustomerSiteItem> tableModel;
	private UserDomainAccessDTO access;
	private IPopupPanel<?,?> popup;
	private HtmlPanelGroup root;
	private IUserDomainAccessService service;
	private IMessages msg;
	/**
	 * Drives the rendered flag of the site-selection popup: set by onAdd, cleared on select or
	 * cancel.
	 */
	private boolean isSiteSelection;
	private SiteSelectionView ssv;
	/**
	 * True from onSave until renderView; it disables the Add, Save and Close buttons and makes
	 * isClosePermitted refuse closing.
	 */
	private boolean isSaving;
	
	public UserSiteAccessEditor(
			IDataSourceHandler<List<BeanEntity>> handler, 
			UserDomainAccessDTO access) {
		
		this.handler=handler;
		this.access=access;
		this.msg=MessageFactory.load("content.msp_messages");
	} 
	
	/**
	 * Looks the service up on first use only and reuses it for later calls.
	 */
	private IUserDomainAccessService service() {
		if(service==null){
			service=ServiceFactory.get(IUserDomainAccessService.class);
		}
		return service;
	}
	
	public UserDomainAccessDTO getModel() {
		return access;
	}
	
	public boolean isSiteSelection() {
		return isSiteSelection;
	}
	
	public boolean isSaving() {
		return isSaving;
	}
	
	@Override
	public UIComponent getComponent() {
		// Registered under CID before anything is built, since the EL bindings made with the same
		// id resolve against this instance.
		ComponentRegistry.register(CID, this);
		// With no access record the root holds the user picker; otherwise an empty root is created
		// here for executeEditor to fill.
		if(access==null){
			executeUserSelection();
		}
		else {
			root=Component.panel().autoPanelWidth().build();
			executeEditor();
		}
		return root;
	}
	
	private void executeUserSelection() {
		root=Component.panel()
			.autoPanelWidth()
			.add(UserSelectionView
						.getInstance(this)
						.getComponent())
			.build();
	}
	
	/**
	 * Needs both access and root to be set, and builds the table model before the form and table
	 * that bind to it.
	 */
	private void executeEditor() {
		initTableModel();
		
		// The portal may not know the user, in which case the name field falls back to the bare
		// user id.
		IPortletUser user=AdapterFactory.getPortal().getUser(access.getUserId());
		
		FormLayoutBuilder form=Component.formLayout()
			.localization(msg, MSG_CAT)
			.highlight(false)
			.columnStyle(ColumnStyle.TOP_ALIGNED_LABELS)
			.hideHints(true)
			.column()
				.widthPercent(30)
				.addField(
						Component.text()
						.value(user==null ? (access.getUserId()+"") 
								: (user.getFullName()+" ["+user.getScreenName()+"]")), "userName", msg.get(MSG_CAT,"userName"))
			.end()
				
			.column()
				.widthPercent(49)
					.addField(
							Component.comboSelection("accessType")
							.partialSubmit(true)
							.ve("value", EL.get(CID,"accessType"), Integer.class)
							.addItem(1, msg.get(MSG_CAT+".accessType", 1))
							.addItem(2, msg.get(MSG_CAT+".accessType", 2)))
			.end();
					
		// Already assigned domain ids are excluded so they cannot be chosen twice.
		ssv=SiteSelectionView
				.create(this, -1)
				.setExcludes(access.getDomainIds())
				.heading(msg.get(MSG_CAT, "siteSelectHeader"));
		
		// Clearing is needed when coming from userSelected, where root still holds the user
		// picker, so the editor replaces it in place.
		root.getChildren().clear();
		root.getChildren()
		.add(Component.panel()
				.add(Component.simplePopup("sppSiteSelView")
						.modal(true)
						.header(EL.get(CID, "onSiteSelectClose"), null, msg.get(MSG_CAT, "siteSelect"))
						.ve("rendered", EL.get(CID, "siteSelection"), Boolean.class)
						.body(ssv.getComponent()))
				.add(Component.panel()
						.styleCSS("width:600px; margin-bottom:10px;")
						.styleClass("clearfix")
						.add(form))
				.add(Component.panel()
						.add(Component.panelSection()
							.heading(msg.get(MSG_CAT, "section"))
							.items()
								.orientation(BarGroup.Orientation.RIGHT)
								.add(Component.button(ButtonType.ADD)
										.actionListener(EL.get(CID, "onAdd"))
										.ve("disabled", EL.get(CID, "saving"), Boolean.class))
								.add(Component.button(ButtonType.REMOVE)
										.title(msg.get(MSG_CAT+".removeall"))
										.ve("rendered", EL.notEmpty(CID,"dataModel"), Boolean.class)
										.actionListener(EL.get(CID, "onRemoveAll"))
										.onClick("if (!confirm('"+msg.get(MSG_CAT+".table.delete.confirm")+"')) return false;"))
							.end())
							.add(Component.panel()
									.styleClass("clearfix")
									.add(Component.table()
											.bean("siteSelTab")
												.column("siteDomainId", msg.fetch("csv.portlet.siteId"))
												.column("foreignId", msg.fetch("csv.portlet.foreignId"))
												.column("siteName", msg.fetch("csv.portlet.siteName"))
												.column("created", msg.fetch("csv.portlet.created"), 
														UserColumnFunctions.dateTimeColumn(), false)
												.column("siteId", "", UserColumnFunctions.cellButtons(EL.get(CID,"onDelete"), 
														UserColumnFunctions.TableCellButton.CellButton.DELETE), 40)
												.paginated(7)
													.sort(true)
													.sortProvider(ReflectingBeanSorter.create(this), 1)
													.defaultSortColumn("siteDomainId")
													.modelEL(EL.get(CID, "dataModel")))))
				.add(Component.panel()
						.styleCSS("margin: 5px 0px")
						.add(Component.buttonGroup()
								.addButton(Component.button(ButtonType.SAVE)
										.actionListener(EL.get(CID, "onSave"))
										.ve("disabled", EL.get(CID, "saving"), Boolean.class))
								.addButton(Component.button(ButtonType.CLOSE)
										.actionListener(EL.get(CID, "onClose"))
										.ve("disabled", EL.get(CID, "saving"), Boolean.class))
								.addStatusComponent(EL.get(CID, "saving"), msg.get(MSG_CAT, "saving") )))
			.build());
	}
	
	/**
	 * Maps every known site by its domain id and keeps those matching access's ids, in the ids'
	 * order; an id with no matching site gives no row. For example, ids [5, 9] with only site 5
	 * known yield one row.
	 */
	private void initTableModel() {
		tableModel=Lists.newArrayList();
		if(access!=null){
			CustomerSiteReadService rs=Factory
					.getInstance(CustomerSiteReadService.class);
			
			Map<Long, ICustomerSiteItem> siteMap=
					Functions.map(rs.findSites(), CustomerSiteService.CUSTOMER_SITE_TO_DOMAINID);
			
			for(Long id : access.getDomainIds()){
				if(siteMap.containsKey(id)){
					tableModel.add(siteMap.get(id));
				}
			}
		}
	}
	
	/**
	 * Only ids that have a table row are removed from access, so ids without a matching site stay
	 * in the record.
	 */
	public void onRemoveAll(ActionEvent e) {
		if(CollectionUtils.isNotEmpty(getDataModel())){
			for(ICustomerSiteItem item : getDataModel()){
				access.getDomainIds().remove(item.getSiteDomainId());
			}
			getDataModel().clear();
		}
	}
	
	public void onDelete(ActionEvent e) {
		// Row index of the clicked delete button; the bounds check skips a stale or missing index.
		int rowIdx=UserColumnFunctions.TableCellButton.getIndex();
		if(rowIdx>-1 && rowIdx<getDataModel().size()){ 
			ICustomerSiteItem item=getDataModel().remove(rowIdx);
			// Removing the id from access as well keeps the saved record in line with the table.
			access.getDomainIds().remove(item.getSiteDomainId());
		}
	}
	
	public void onSiteSelectClose(ActionEvent e) {
		siteSelectionCancelled();
	}
	
	/**
	 * Combo values 1 and 2 are turned into the access type via UserDomainAccessType.resolve, and
	 * getAccessType maps back with value().
	 */
	public void setAccessType(int value) {
		access.setAccessType(UserDomainAccessType.resolve(value));
	}
	
	public int getAccessType() {
		return access.getAccessType().value();
	}
	@Override
	public void setPopupReference(IPopupPanel<?, ?> popup) {
		this.popup=popup;
	}
	
	public void onTableCellAction(ActionEvent e) {
	}
	
	public void onAdd(ActionEvent e) {
		// Excludes are refreshed because the domain ids may have changed since the view was built.
		ssv.setExcludes(access.getDomainIds());
		isSiteSelection=true;
	}
	@Override
	public void userSelected(long userId) {
		try {
			access=service().createByUserId(userId);
			if(access.getOid()!=null){ // existing access object
				IPortletUser user=AdapterFactory.getPortal().getUser(access.getUserId());
				popup.setTitle(msg.fetch(MSG_CAT+".edit", user==null ? ("" + access.getUserId()) : user.getScreenName()));
			}
			executeEditor();
		} 
		catch (Throwable t) {
			t.printStackTrace();
			Notify.getInstance().error(t.getMessage());
			popup.close();
		}
	}
	@Override
	public void userSelectionCancelled() {
		popup.close();
	}
	
	public void onClose(ActionEvent e) {
		popup.close();
	}
	
	public void onSave(ActionEvent e) {
		// Set before submitting so the buttons are disabled while the save runs.
		isSaving=Boolean.TRUE;
		NVThreadService.asyncSubmit(this, AsyncWrapper.create(true));
	}
	@Override
	public List<ICustomerSiteItem> getDataModel() {
		return tableModel;
	}
	@Override
	public void siteSelected(long domainId) {
		// Takes all ids from the view's multi-selection rather than the single domainId argument,
		// then rebuilds the table and hides the selection popup.
		access.getDomainIds().addAll(ssv.getMultiSelection());
		initTableModel();
		siteSelectionCancelled();
	}
	@Override
	public void siteSelectionCancelled() {
		isSiteSelection=Boolean.FALSE;
	}
	@Override
	public boolean isClosePermitted() {
		return !isSaving;
	}
	@Override
	public void onAsyncExecute(AsyncWrapper<Boolean> userObject) {
		try{
			service().save(access);
			Thread.sleep(200);
		}
		catch (InterruptedException e){}
		catch (Throwable t){
			userObject.setThrowable(t);
		}
	}
	@Override
	public void renderView(AsyncWrapper<Boolean> userObject) {
		// Cleared first so the buttons come back even after an error; on error the popup stays
		// open with the edits intact.
		isSaving=Boolean.FALSE;
		if(userObject.hasError()){
			LOG.error(userObject.getThrowable().getMessage(), userObject.getThrowable());
			Notify.getInstance().error(userObject.getThrowable().getMessage());
		}
		else {
			Notify.getInstance().success(msg.get(MSG_CAT,"success"));
			if(handler!=null){
				handler.refresh();
			}
			popup.close();
		}
	}
}
