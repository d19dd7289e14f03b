/*
 * Drives a popup that edits the resources an access profile grants, with entity types in a left
 * table and the selected type's assigned resources in a right table. Callers construct it, may set
 * a refresh handler, call initDataModel before getComponent, and pass the popup through
 * setPopupReference before close or save. Row selection sets selectedType and selectedModel, which
 * drive the Add and Remove buttons and the resource table. Add opens an entity selector whose
 * choices are added to the profile. Save runs through the async service and, on success, refreshes
 * the handler and closes the popup.
 */
package com.obviro.synergy.app.ap;

import com.obviro.netview.common.function.EntityFunctions;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.common.view.columns.UserColumnFunctions;
import com.obviro.netview.controllers.NVThreadService;
import com.obviro.netview.service.ServiceFactory;
import com.obviro.netview.service.async.AsyncWrapper;
import com.obviro.netview.service.async.IAsyncView;
import com.obviro.netview.ui.builder.Component;
import com.obviro.netview.ui.component.IAsyncComponent;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.netview.ui.component.popup.IPopupContext;
import com.obviro.netview.ui.component.rc.core.EntitySelectionView;
import com.obviro.netview.ui.component.rc.core.domain.IEntitySelectorListener;
import com.obviro.netview.ui.component.rc.core.event.EntitySelectionEvent;
import com.obviro.netview.ui.composite.table.listeners.RowSelectionListener;
import com.obviro.netview.ui.composite.table.listeners.SelectionEvent;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nvcore.config.manager.IDataSourceHandler;
import com.obviro.nvcore.config.popup.IPopupPanel;
import com.obviro.nvcore.function.Functions;
import com.obviro.nvcore.function.IFunction;
import com.obviro.nvcore.msg.IMessages;
import com.obviro.redcell.interfaces.core.ap.IAccessProfileService;
import com.obviro.redcell.interfaces.core.ap.dto.AccessProfile;
import com.obviro.redcell.interfaces.core.ap.dto.AccessProfileTemplate;
import com.obviro.redcell.interfaces.core.ap.dto.AccessibleResource;
import com.obviro.synergy.app.IMSPDefs;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.web.component.builders.core.PanelBuilder;
import com.obviro.web.component.builders.core.SimplePopupBuilder;
import com.obviro.web.component.common.ButtonType;
import com.obviro.web.component.layout.forms.ColumnStyle;
import com.obviro.web.component.style.domain.Corner;
import com.obviro.web.component.style.domain.FloatType;
import com.obviro.web.component.toolkit.ConfirmationPanel;
import com.obviro.web.component.util.EL;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

/**
 * 
 * <ul>
 * <li>getComponent - builds the UI panels</li>
 * <li>initDataModel - sets up the element models
 * <li>isModified - checks if model has changed
 * <li>onAdd - displays the selection panel
 * <li>onSave - handles saving of the profile
 * </ul>
 * IPopupContext - provides access to closing the popup
 * RowSelectionListener - provides event handing for when the selection changes in the entity
 * type table
 * IEntitySelectorListener - provides notification of when resources are added to
 * a profile
 * IAsyncView - async handler notifications for saving
 */
public class AccessProfileView implements IAsyncComponent<UIComponent>, IPopupContext, RowSelectionListener,
		IEntitySelectorListener, IAsyncView<AsyncWrapper<Boolean>> {
	protected static final String CID = "APView";
	/**
	 * Reduces resources to their oid, which is used to pre-mark the entries already assigned when
	 * the selector opens.
	 */
	private static final IFunction<AccessibleResource, String> toOID = new IFunction<AccessibleResource, String>() {
		@Override
		public String apply(AccessibleResource input) {
			return input.getOid();
		}
	};
	long siteId;
	IPopupPanel<?, ?> popup;
	IAccessProfileService aps;
	AccessProfile profile;
	List<APEntityType> entityTypeModel;
	List<AccessibleResource> selectedModel;
	EntitySelectionView.EntitySelectionViewBuilder entitySelector;
	SimplePopupBuilder sp;
	boolean selectionVisible;
	/**
	 * Index into entityTypeModel of the selected row, or -1 when no row is selected.
	 */
	int selectedType;
	boolean isSaving;
	boolean isTemplate;
	/**
	 * Pending template choice from the combo; it is written to the profile only when saving and is
	 * compared with the profile's value in isModified.
	 */
	long tmpTemplateId;
	IDataSourceHandler<List<BeanEntity>> handler;
	IMessages msg;

	protected AccessProfileView() {
		// Registers this instance under CID, the key every EL expression below is built from, so
		// bindings and action listeners reach this object.
		ComponentRegistry.register(CID, this);
		aps = ServiceFactory.get(IAccessProfileService.class);
		msg = MessageFactory.load(IMSPDefs.MSG_BUNDLE);
	}

	/**
	 * @param siteId - the domain which is being edited
	 */
	public AccessProfileView(long siteId) {
		this();
		this.siteId = siteId;
	}

	public void setHandler(IDataSourceHandler<List<BeanEntity>> handler) {
		this.handler = handler;
	}

	/**
	 * Initializes the data models for the backing data from the RedCell API.
	 */
	public void initDataModel() {
		initProfileModel();
		entityTypeModel = Lists.newArrayList();
		// A separate bundle supplies localized type names; this local variable shadows the msg
		// field inside this method.
		IMessages msg = MessageFactory.load("localization.icon_overrides");
		for (String et : profile.getAllAvailableTypes()) {
			entityTypeModel.add(new APEntityType(et, msg.get("summary.name", EntityFunctions.toMessageProperty(et)), profile));
		}
		// Sorted by display name through APEntityType.compareTo, so row indexes from the table
		// refer to this sorted order.
		Collections.sort(entityTypeModel);

		selectedType = 0;
		// Requires at least one available type, since get(0) throws when there is none. The first
		// type starts selected, matching the table's selectFirstRow.
		this.selectedModel = profile.getAccessibleResourcesForType(entityTypeModel.get(selectedType).getEntityType());
	}

	protected void initProfileModel() {
		this.profile = aps.findProfile(siteId);
		// Starts equal to the profile's value, so isModified reports false until the profile or
		// the template choice changes.
		this.tmpTemplateId = profile.getTemplateId();
	}

	public void setTemplateId(long id) {
		tmpTemplateId = id;
	}

	public long getTemplateId() {
		return tmpTemplateId;
	}

	public boolean isSelectionVisible() {
		return selectionVisible;
	}

	public boolean isAddRendered() {
		return selectedType != -1;
	}

	public boolean isRemoveRendered() {
		// Remove all is shown only when a type is selected and that type has at least one assigned
		// resource.
		return isAddRendered() && selectedModel != null && selectedModel.size() > 0;
	}

	public List<APEntityType> getEntityTypeModel() {
		return entityTypeModel;
	}

	public List<AccessibleResource> getSelectedModel() {
		return selectedModel;
	}

	public UIComponent getComponent() {
		// The selector starts on the first type and is reconfigured for the selected type in
		// onAdd. It lives in a simple popup that is shown only while selectionVisible is true.
		this.entitySelector = Component.entitySelectionPanel(entityTypeModel.get(0).getEntityType()).listener(this)
				.multiSelect(true).usedInPopup(true);
		this.sp = Component.simplePopup("apSimplePop")
				.ve("rendered", EL.get(CID, "selectionVisible"), Boolean.class)
				.body(entitySelector);

		PanelBuilder root = Component.panel().autoPanelWidth().add(sp);
		if (!isTemplate) {
			// The template combo is offered only for customer profiles and only when the profile
			// lists at least one template.
			if (!profile.getTemplateMap().isEmpty()) {
				root.add(Component.panelSection().heading("Template Association").add(Component.formLayout()
						.columnStyle(ColumnStyle.INLINE_LABELS_LEFT).hideHints(true).column().widthPercent(100).addField(
								"Template", "", "If assigned, this profile will inherit Template based Assignments",
								Component.comboSelection("template")
										.addItems(getTemplateItems())
										.ve("value", EL.get(CID, "templateId"), Long.class).partialSubmit(true))
						.end())
						.add(Component.panel().styleClass("clearfix")));
			}
		} else {
			root.add(getTemplatePanel());
		}

		// Remove all passes through the confirmation panel added here before onRemoveAll runs.
		// Save stays disabled until isModified reports a change, and the status component shows
		// progress while isSaving is true.
		root.add(Component.confirmPanel("removeConfirmId").autoCenterToParent(true)
						.headerStyle(ConfirmationPanel.HeaderStyle.WARNING).message(msg.get("remove.warning")))
				.add(Component.panelSection().heading((isTemplate ? "" : "Customer ") + "Resource Assignments").items()
						.add(Component.button(ButtonType.ADD).actionListener(EL.get(CID, "onAdd"))
								.ve("rendered",EL.get(CID,"addRendered"),Boolean.class))
						.add(Component.button(ButtonType.REMOVE).title(msg.get("button.removeall"))
								.actionListener(EL.get(CID, "onRemoveAll")).confirmPanel("removeConfirmId")
								.ve("rendered",EL.get(CID,"removeRendered"),Boolean.class))
						.end()
						.add(Component.panel().styleClass("clearfix")
								.add(getEntityTypePanel())
								.add(getAssignedResourcesPanel())))
				.add(Component.buttonGroup()
						.addButton(Component.button(ButtonType.SAVE).actionListener(EL.get(CID, "onSave"))
								.ve("disabled", EL.not(CID,"modified"), Boolean.class))
						.addCloseButton(EL.get(CID, "onClose"))
						.addStatusComponent(EL.get(CID, "saving"),"Saving..."));
		return root.build();
	}

	protected UIComponent getTemplatePanel() {
		return null;
	}
	
	public PanelBuilder getEntityTypePanel() {
		return Component.panel().style().floating(FloatType.LEFT).widthPercent(25).end()
		.add(Component.table().bean("apEntTypeTb").style().padding(Corner.LEFT, 4).padding(Corner.RIGHT, 4).end()
		.paginated(16).sort(false).multiSelection(false)
		.selectFirstRow().rowSelectListener(this)
		.column("name", "Type").column("total", "Total",33)
		.modelEL(EL.get(CID, "entityTypeModel")));
	}

	public PanelBuilder getAssignedResourcesPanel() {
		return Component.panel().style().floating(FloatType.RIGHT).widthPercent(74).end()
		.add(Component.table().bean("apAssignResTab").paginated(16).sort(false)
		.column("oid", "Accessible Resource - Name", UserColumnFunctions.summary("oid"))
		.column("oid", " ", UserColumnFunctions.cellButtons(EL.get(CID, "onResourceDelete"),
				UserColumnFunctions.TableCellButton.CellButton.DELETE)
				, 30)
		.modelEL(EL.get(CID, "selectedModel")));
	}

	public List<SelectItem> getTemplateItems() {
		List<SelectItem> items = Lists.newArrayList();
		// Value 0 stands for no template, so choosing it sets the pending template id to 0. One
		// item follows for each entry of the template map, labelled by its value.
		items.add(new SelectItem(Long.valueOf(0), "- No Template -"));
		for (Long key : profile.getTemplateMap().keySet()) {
			items.add(new SelectItem(key, profile.getTemplateMap().get(key)));
		}
		return items;
	}

	public boolean isModified() {
		return profile.isModified() || tmpTemplateId != profile.getTemplateId();
	}

	public boolean isSaving() {
		return isSaving;
	}

	public void onClose(ActionEvent e) {
		popup.close();
	}

	public void onSave(ActionEvent e) {
		isSaving = Boolean.TRUE;
		NVThreadService.asyncSubmit(this, AsyncWrapper.create(true));
	}

	public void onResourceDelete(ActionEvent e) {
		// Index of the row whose delete button was clicked; the size check ignores an index past
		// the end of the current list.
		int idx = UserColumnFunctions.TableCellButton.getIndex();
		if (selectedModel != null && selectedModel.size() > idx) {
			profile.remove(selectedModel.get(idx));
		}
	}

	public void onRemoveAll(ActionEvent e) {
		if (selectedModel != null) {
			// Iterates over a copy so that removals from the profile cannot disturb the loop if
			// selectedModel is a live list of the profile.
			List<AccessibleResource> toRemove = Lists.newArrayList(selectedModel);
			for (AccessibleResource r : toRemove) {
				profile.remove(r);
			}
		}
	}
	
	public void onAdd(ActionEvent e) {
		// Relies on a selected type, since the Add button is hidden when selectedType is -1, and
		// on getComponent having created entitySelector.
		entitySelector.multiSelect(true)
				.entityType(entityTypeModel.get(selectedType).getEntityType())
				.currentSelection(Functions.foreach(selectedModel, toOID)).loadModel();
		selectionVisible = Boolean.TRUE;
	}

	public void setPopupReference(IPopupPanel<?, ?> popup) {
		this.popup = popup;
	}

	public String getLoadingText() {
		return null;
	}

	public void rowSelectionChange(SelectionEvent e) {
		// Example: selecting row 2 sets selectedType to 2 and loads that type's resources, while a
		// cleared selection (-1) empties the model and hides both Add and Remove all.
		if (e.getSelectedRow() > -1) {
			this.selectedType = e.getSelectedRow();
			String et = entityTypeModel.get(e.getSelectedRow()).getEntityType();
			selectedModel = profile.getAccessibleResourcesForType(et);
		} else {
			selectedType = -1;
			selectedModel = null;
		}
	}

	public void selectionApplied(EntitySelectionEvent event) {
		// Only select events with a non-empty selection add resources, and each bean contributes
		// its type, id and domain.
		if ((event.getType() == EntitySelectionEvent.Type.SELECT_SINGLE
				|| event.getType() == EntitySelectionEvent.Type.SELECT_MULTI) && event.getSelection() != null
				&& event.getSelection().size() > 0) {
			for (BeanEntity be : event.getSelection()) {
				profile.add(be.getEntityType(), be.getEntityID(), be.getDomainId());
			}
		}
		// Any closing action hides the selector, whether or not it added anything.
		if (event.getType().isClosingAction()) {
			selectionVisible = Boolean.FALSE;
		}
	}

	@Override
	public void onAsyncExecute(AsyncWrapper<Boolean> userObject) {
		// Only a short pause happens here; the save itself runs in renderView.
		try {
			Thread.sleep(100);
		} catch (Throwable t) {
			userObject.setThrowable(t);
		}
	}

	@Override
	public void renderView(AsyncWrapper<Boolean> userObject) {
		try {
			if (isTemplate) {
				aps.saveTemplate((AccessProfileTemplate) profile);
			} else {
				// The pending template choice is applied only to customer profiles, just before
				// they are saved.
				profile.setTemplateId(tmpTemplateId);
				aps.saveProfile(profile);
			}
		} catch (Throwable t) {
			userObject.setThrowable(t);
		}
		// Cleared on both success and failure so the status indicator stops.
		isSaving = Boolean.FALSE;
		if (userObject.hasError()) {
			Notify.getInstance().error(userObject.getThrowable().getMessage());
			// On error the message is shown, the popup stays open and the handler is not
			// refreshed.
			return;
		}
		Notify.getInstance()
				.success((isTemplate ? "Access Template" : "Access Profile") + " was successfully saved.");
		if (handler != null) {
			handler.refresh();
		}
		// Requires setPopupReference to have been called, otherwise this throws.
		popup.close();
	}
}
