/*
 * Builds the popup content for editing one site's login restrictions: a restrict-login flag, an
 * include-administrators flag, and a paginated table of permitted networks and exclusions. The
 * constructor registers the instance under CID so the EL expressions in the built component
 * resolve against its getters and handlers, then loads stored settings or starts empty ones. Add
 * and edit requests open a shared simple popup holding a PermitNetworkEditor, and onNetworkAdd
 * appends a row and hides it. Saving validates the rows, submits this view to NVThreadService,
 * then persists and commits in renderView before closing the popup given to setPopupReference.
 */
package com.obviro.synergy.app.turnup;

import static com.obviro.netview.ui.builder.Component.*;
import static com.obviro.netview.common.view.columns.UserColumnFunctions.cellButtons;

import com.obviro.common.binder.Factory;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.common.view.BoolState;
import com.obviro.netview.common.view.columns.UserColumnFunctions;
import com.obviro.netview.common.view.columns.UserColumnFunctions.TableCellButton;
import com.obviro.netview.common.view.columns.UserColumnFunctions.TableCellButton.CellButton;
import com.obviro.netview.controllers.NVThreadService;
import com.obviro.netview.service.async.IAsyncView;
import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.netview.ui.component.popup.IPopupContext;
import com.obviro.netview.ui.composite.table.domain.ITableModelProvider;
import com.obviro.netview.ui.composite.table.domain.ReflectingBeanSorter;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nvcore.config.popup.IPopupPanel;
import com.obviro.nvcore.msg.IMessages;
import com.obviro.synergy.persistence.LoginRestriction;
import com.obviro.synergy.persistence.SiteSettings;
import com.obviro.synergy.persistence.impl.SiteSettingsService;
import com.obviro.web.component.bars.BarGroup.Orientation;
import com.obviro.web.component.builders.core.PanelBuilder;
import com.obviro.web.component.builders.core.SimplePopupBuilder;
import com.obviro.web.component.common.ButtonType;
import com.obviro.web.component.style.Border;
import com.obviro.web.component.style.domain.Corner;
import com.obviro.web.component.toolkit.ConfirmationPanel.HeaderStyle;
import com.obviro.web.component.util.EL;
import com.google.common.collect.Lists;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

import org.apache.commons.collections.CollectionUtils;

public class SiteSettingsView implements ICustomComponent<UIComponent>, IPopupContext,
			ITableModelProvider<LoginRestriction>, IAsyncView<Boolean>
{	
	/**
	 * Registry key used by every EL binding below, so it must match the id passed to
	 * ComponentRegistry.register.
	 */
	private final static String CID = "SiteSettingsView";
	private static final String CONFIRM_ID = "confirmLRS";

	/**
	 * Message category prefix for every localized label and notice this view fetches.
	 */
	static final String MSG_CAT = "csv.settings";
	
	SiteSettings settings;
	List<LoginRestriction> restrictions;
	SiteSettingsService service;
	/**
	 * Null until setPopupReference is called, which onCancel and a successful renderView need.
	 */
	IPopupPanel<?, ?> popup;
	long siteId;
	IMessages msg;
	/**
	 * Assigned only inside getComponent, so every handler that opens or hides the editor popup
	 * needs getComponent to have run first.
	 */
	SimplePopupBuilder sp;
	/**
	 * Drives the save button group's status component while the save runs.
	 */
	boolean isSaving;
	
	SiteSettingsView(long siteId) 
	{ 
		this.siteId = siteId;
		ComponentRegistry.register(CID, this); 
		initDataModel();
	}

	private void initDataModel() {
		this.msg = MessageFactory.loadByType("CustomerSiteType");
		service = Factory.getInstance(SiteSettingsService.class);
		this.settings = service.find(siteId);
		// With no stored settings a new SiteSettings and an empty list are used; otherwise the
		// table edits the list returned by getRestrictions, and onSave passes it back through
		// setRestrictions.
		if(settings == null) {
			this.settings = new SiteSettings(siteId);
			restrictions = Lists.newArrayList();
		}
		else {
			this.restrictions = settings.getRestrictions();
		}
	}
	
	public static SiteSettingsView getInstance(long siteId) 
	{ 
		return new SiteSettingsView(siteId); 
	}

	public SiteSettings getModel() { return settings; }

	public void setPopupReference(IPopupPanel<?, ?> popup) { this.popup = popup; }
	
	public UIComponent getComponent() 
	{ 
		PanelBuilder root = panel().size(750, 0);
		
		// Warning strip rendered only when isWarningVisible holds, that is when both
		// restrict-login and admin-restricted are set.
		PanelBuilder infoArea = panel()
			.ve("rendered", EL.get(CID, "warningVisible"), Boolean.class)
			.style().padding(5)
				.margin(Corner.BOTTOM, 10).height(35)
				.border(Border.SOLID.rounded()).end()
			.add(grid().cols(2) .add(image().imagePath("/images/forms/warn.png")
						.style().margin(0, 10, 0, 5).end())
					.add(text().value(msg.fetch(MSG_CAT+".warn"))).build());
		
		// The confirm panel id CONFIRM_ID is what the confirming save button refers to.
		root.add(sp = simplePopup("csvSimpPop").draggable(false).modal(true).rendered(false))
			.add(confirmPanel(CONFIRM_ID)
				.title("Warning").autoCenterToParent(true)
				.headerStyle(HeaderStyle.WARNING).acceptLabel("Yes")
				.message(msg.get(MSG_CAT, "savewarn")));
		
		// The admin checkbox is disabled unless restrict-login is on; the table's model is the
		// restrictions list itself, so adds and deletes show on the next render; of the two save
		// buttons, the one shown when isConfirm is true asks through the confirm panel first and
		// the other calls onSave directly.
		root.add(tabset()
				.add(tab().label(msg.get(MSG_CAT, "restrictions"))
					.add(panel()
						.add(formLayout()
							.localization(msg, MSG_CAT).hideHints(true)
							.column()
							.addField(
								checkbox("restrictEnabled")
									.ve("value", EL.get(CID, "model.restrictLogin"),
										Boolean.class)
									.partialSubmit(true))
							.addField(
								checkbox("includeAdmin")
									.ve("value", EL.get(CID, "model.adminRestricted"),
										Boolean.class)
									.partialSubmit(true)
									.ve("disabled", EL.not(CID, "model.restrictLogin"),
											Boolean.class))
							.end())

						.add(panel().styleClass("clearfix").styleCSS("width:100%; clear:both;")
							.add(panel().styleCSS("padding-top:10px; width:100%;").add(infoArea)
								.add(
									panelSection()
										.heading(msg.get(MSG_CAT, "permitted"))
										.items()
										.orientation(Orientation.RIGHT)
										 .add(
											button(ButtonType.ADD).id("addNetBtn")
												.title("Add Permitted Network")
												.actionListener(EL.get(CID, "onAddNetwork")))
										 .add(
											button(ButtonType.ADD).id("addExBtn")
												.title("Add Exclusion")
												.actionListener(EL.get(CID, "onAddExclude")))
										 .end()
										
										.add(table().bean("permNetTbl")
											.column("excluded", "Permit", 
												UserColumnFunctions.boolIconState(BoolState.TRUE_FALSE, true),
												60)
											.column("address", "Network")
											.column("lowAddressAsString", "Low Address")
											.column("highAddressAsString", "High Address")
											.column("id", " ",
												cellButtons(EL.get(CID, "onTableAction"), 
														CellButton.EDIT, CellButton.DELETE), 40)
												.paginated(8)
											.sortProvider(ReflectingBeanSorter.create(this), 1)
											.model(restrictions)))))))
				.add(buttonGroup()
					.addCancelButton(EL.get(CID, "onCancel"))
					.addButton(button(ButtonType.SAVE).id("settingSvBtn")
							.ve("rendered", EL.get(CID, "confirm"), Boolean.class)
							.confirmPanel(CONFIRM_ID)
							.actionListener(EL.get(CID, "onSave")))
					.addButton(button(ButtonType.SAVE).id("settingSvNCBtn")
							.ve("rendered", EL.not(CID, "confirm"), Boolean.class)
							.actionListener(EL.get(CID, "onSave")))
					.addStatusComponent(EL.get(CID, "saving"), msg.get(MSG_CAT, "saving"))));
		return root.build();
	}
	
	
	public boolean isSaving() { return isSaving; }
	
	/**
	 * Returns false for a null or empty list, so saving with no rows skips the confirmation;
	 * otherwise it follows the restrict-login flag.
	 */
	public boolean isConfirm() { 
		if(CollectionUtils.isEmpty(restrictions))
			return Boolean.FALSE;
		return settings.isRestrictLogin(); 
	}
	
	public boolean isWarningVisible() {
		return settings.isRestrictLogin() && settings.isAdminRestricted();
	}
	
	/**
	 * Passing true tells the editor the new row is an exclusion; onAddNetwork passes false for a
	 * permitted network.
	 */
	public void onAddExclude(ActionEvent e) {
		sp.header(EL.get(CID, "onNetworkCancel"), null, "Add Exclusion");
		sp.body(PermitNetworkEditor.add(this, true).getComponent());
		sp.rendered(true);
	}
	
	public void onAddNetwork(ActionEvent e) {
		sp.header(EL.get(CID, "onNetworkCancel"), null, "Add Network");
		sp.body(PermitNetworkEditor.add(this, false).getComponent());
		sp.rendered(true);
	}
	
	public void onTableAction(ActionEvent e) {
		// The index from the cell button is used directly as the position in restrictions.
		int idx = TableCellButton.getIndex();
		
		switch(TableCellButton.getAction()) {
		case EDIT:
			sp.header(EL.get(CID, "onNetworkCancel"), null, 
				"Edit " + (restrictions.get(idx).isExcluded() ? "Exclusion" : "Network"));
			sp.body(PermitNetworkEditor.edit(this, restrictions.get(idx)).getComponent());
			sp.rendered(true);
			break;
			
		case DELETE:
			// Removal only changes the in-memory list; nothing is persisted until onSave succeeds.
			restrictions.remove(idx);
			break;
		}
	}
	
	/**
	 * The ActionEvent overload below delegates here; both only hide the editor popup.
	 */
	public void onNetworkCancel() {
		sp.rendered(false);
	}
	
	public void onNetworkCancel(ActionEvent e) {
		onNetworkCancel();
	}
	
	/**
	 * Stamps the row with this site's id before appending it to the list the table shows.
	 */
	public void onNetworkAdd(LoginRestriction r) {
		r.setSiteId(siteId);
		restrictions.add(r);
		sp.rendered(false);
	}
	
	public void onSave(ActionEvent e) 
	{
		// An empty list forces restrict-login off, so checking the box with zero rows saves it as
		// false.
		if(CollectionUtils.isEmpty(restrictions)) 
			settings.setRestrictLogin(Boolean.FALSE);
		
		// On invalid rows only an error notice is shown; settings are left unchanged and nothing
		// is submitted.
		if(!restrictionsValid()) {
			Notify.getInstance().error(msg.get(MSG_CAT, "restrictionsInvalid"));
		}
		else {
			settings.setRestrictions(restrictions);
			// Set before submitting so the status component shows while the async work runs.
			isSaving = Boolean.TRUE;
			NVThreadService.asyncSubmit(this, true);
		}
	}
	
	/**
	 * Examples: one exclusion alone gives false; one permit plus one exclusion gives true; an
	 * empty list or permits only give true.
	 */
	private boolean restrictionsValid() {
		boolean restrictionsValid = true;
		//exclusions are only valid when at least one permitted network exists
		boolean excludeExists = false;
		boolean permitExists = false;
		for (LoginRestriction lr : restrictions) {
			if (lr.isExcluded()) excludeExists = true;
			else permitExists = true;
		}
		if (excludeExists && !permitExists) restrictionsValid = false;
		return restrictionsValid;
	}
	
	@Override
	public void onAsyncExecute(Boolean userObject) {
		// Only waits 200 ms; the actual save happens in renderView.
		try { Thread.sleep(200); } 
		catch(InterruptedException e) { }
	}
	
	@Override
	public void renderView(Boolean userObject) {
		try {
			// Saves, then commits the unit of work; any Throwable yields an error notice and
			// leaves the popup open, and the finally block always clears isSaving.
			service.save(settings);
			Factory.getInstance(IUnitOfWork.class).commit();
			Notify.getInstance().success("Settings were successfully saved!");
			popup.close();
		}
		catch(Throwable t) {
			Notify.getInstance().error("Error during save: " + t.getMessage());
			t.printStackTrace();
		}
		finally {
			isSaving = false;
		}
	}

	/**
	 * Closes without saving; edits made to the list stay in this instance.
	 */
	public void onCancel(ActionEvent e) {
		popup.close();
	}

	/**
	 * Returns the same list the view edits, not a copy.
	 */
	public List<LoginRestriction> getDataModel() {
		return this.restrictions;
	}
}
