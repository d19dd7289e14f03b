/*
 * Shows customer sites in a paginated, sortable table, with a toolbar for settings, refresh,
 * adding a customer and text search. initialize must run first, because it sets the service and
 * message source that initDataModel and getView use. getView assigns the table that the popup and
 * search handlers later update. The full list from the service is kept in model, and a search puts
 * its hits in searchModel, which getModel, the sort provider and the table prefer while it is
 * non-null.
 */
package com.obviro.synergy.app.turnup;

import com.obviro.common.binder.Factory;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.common.view.columns.UserColumnFunctions;
import com.obviro.netview.controllers.NVManager;
import com.obviro.netview.ui.builder.Component;
import com.obviro.netview.ui.component.pagination.ISearchListener;
import com.obviro.netview.ui.component.popup.panels.GenericPopup;
import com.obviro.netview.ui.composite.table.TableToolbar;
import com.obviro.netview.ui.composite.table.builder.BeanTableBuilder;
import com.obviro.netview.ui.composite.table.domain.ITableSortProvider;
import com.obviro.netview.ui.composite.table.listeners.RowSelectionListener;
import com.obviro.netview.ui.composite.table.listeners.SelectionEvent;
import com.obviro.netview.ui.composite.table.listeners.TableRefreshListener;
import com.obviro.netview.ui.composite.table.skins.SkinType;
import com.obviro.nvcore.aop.Perm;
import com.obviro.nvcore.app.IPortletView;
import com.obviro.nvcore.config.portlet.PreferenceHook;
import com.obviro.nvcore.msg.IMessages;
import com.obviro.synergy.domain.ICustomerSiteService;
import com.obviro.synergy.domain.model.CustomerTableItem;
import com.obviro.synergy.events.LoginPostAction;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;
import com.obviro.web.component.input.ButtonImageType;
import com.obviro.web.component.util.EL;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class CustomerTurnupPortlet 
   implements IPortletView, RowSelectionListener, ITableSortProvider<CustomerTableItem>,
   TableRefreshListener, ISearchListener {

   public static final String PV_KEY = "MSPCustomerTU";

   private final static String MSG_CAT = "csv.portlet";

   ICustomerSiteService service;
   IMessages msg;
   String accessor;
   /**
    * model holds every item last loaded from the service; searchModel holds the current search
    * hits, or null when no search is active.
    */
   List<CustomerTableItem> model, searchModel;
   
   /**
    * True only while refresh runs; the Refresh button's disabled state is bound to it through EL.
    */
   boolean dataProcessing;

   /**
    * Assigned only in getView; onSiteSettings, onNewCustomer and the search handlers use it
    * without a null check, so they depend on getView having run, while refresh checks for null.
    */
   BeanTableBuilder<?,?> table;

   @Override
   public void initialize(String accessor) throws Exception {
      this.accessor = accessor;
      service = Factory.getInstance(ICustomerSiteService.class);
      msg = MessageFactory.loadByType("CustomerSiteType");
   }

   @Override
   public void initDataModel() {
      model = service.findCustomerSiteItems();
      
   }
   @Override
   public void refresh(ActionEvent e){
	   dataProcessing = true;
	   // Clearing searchModel first makes getModel return the freshly loaded full list rather than
	   // earlier search hits.
	   searchModel = null;
	   initDataModel();
	   if (table != null){
		   table.model(model);
	   }
	   dataProcessing = false;
   }
   
   public void onSiteSettings(ActionEvent e){
	   // The settings popup is built for the global site id from LoginPostAction, not for a
	   // selected row.
	   table.getPopupController().display(new GenericPopup(msg.get(MSG_CAT, "settings"), null,
			   SiteSettingsView.getInstance(LoginPostAction.getGlobalSiteId())));
   }

   public void onNewCustomer(ActionEvent e){
      table.getPopupController().display(new GenericPopup(msg.get(MSG_CAT, "newpopup"), null,
               new CustomerSiteView(table.getPopupController().getHandler(), null)));
   }
   
   @Override
   public UIComponent getView() {
      // Separate form that the table uses to host its popups; it is added to the outer panel below
      // so that it is part of the page.
      UIComponent form = Component.form()
            .id("popupFrm")
            .build();

      // Columns are addressed by bean property name, and sortProvider(this, 1) routes sorting
      // through currentModelFor and valueFor.
      table = Component.table()
            .bean("custSiteTbl")
            .popupForm(form)
            .refreshListener(this)
            .style(SkinType.DEFAULT_LIGHT_BLUE_NB)
            .column("siteDomainId", msg.get(MSG_CAT, "siteId"), 40, true)
            .column("foreignId", msg.get(MSG_CAT, "foreignId"), true)
            .column("siteName", msg.get(MSG_CAT, "siteName"), true)
            .column("adminName", msg.get(MSG_CAT, "adminName"),
                  UserColumnFunctions.iconWithText(MessageFactory.load("localization.icon_overrides").get("summary.icon.rc-user"), 0), true)
            .column("created", msg.get(MSG_CAT, "created"), UserColumnFunctions.dateTimeColumn(), 90)
            .addEntityBasedContextMenu("siteId", "CustomerSiteType")
            .rowSelectListener(this)
            .multiSelection(false)
            .toggleOnClick(false)
            .sortProvider(this, 1)
            .paginated(6)
            .model(model);

      HtmlPanelGroup tc = Component.panel().add(table).build();
      TableToolbar ttb = TableToolbar.create("ctuttb")
   			.addSearch(this)
   			.isSearchLink(true);
      // Search and clear events from the toolbar come back to searchAction and searchClearAction
      // because this object was passed to addSearch.
      ttb.setParentRoot(tc);
      // The Settings button is added only when NVManager reports domain id 0, Refresh is disabled
      // while dataProcessing is true, and Add is enabled by the read permission on configuring
      // users.
      UIComponent tb = Component.panelBar()
            .styleClass("portletPanelBar")
            .itemGroup()
            	.add(NVManager.getDomainId() == 0, Component.button().image(ButtonImageType.WRENCH, "Settings")
            			.actionListener(EL.get(accessor, "onSiteSettings")).build())
               .add(Component.button().image(ButtonImageType.REFRESH, "Refresh")
               		.actionListener(EL.get(accessor, "refresh"))
            		   .ve("disabled", EL.get(accessor, "dataProcessing"), Boolean.class))
               .add(Component.button().imageButton(ButtonImageType.PLUS_THICK, msg.get(MSG_CAT, "add"), false,
                        EL.get(accessor, "onNewCustomer"))
                     .enabledOn(Perm.READ("RCCore:ConfigureUsers")) 
                     .styleCSS("vertical-align:bottom;"))
              .divider()
              .add(ttb.getComponent(null,"tabSearchSumDiv2"))
              .end()
            .build();

      return Component.panel()
            .styleClass("portletOuterBrd")
            .add(form)
            .add(Component.form().add(tb))
            .add(Component.form().id("tblForm").add(tc)).build();
   }

   /**
    * While a search is active its hits take precedence over the full list, even when there are
    * none.
    */
   public List<CustomerTableItem> getModel() {
	   if(searchModel != null){
		   return searchModel;
	   }
	   else{
	      return model;
	   }
   }

   @Override
   public boolean supportsMultiDomain() {
      return false;
   }

   @Override
   public PreferenceHook getPreferences() {
      return null;
   }

   @Override
   public boolean isAsyncPreferred() {
      return true;
   }

   @Override
   public boolean isDataProcessing() {
      return dataProcessing;
   }

   @Override
   public void rowSelectionChange(SelectionEvent e) {
   }

   @Override
   public List<CustomerTableItem> currentModelFor(int sortProviderId) {
      // The sort provider id is ignored, so sorting works on the same list the table currently
      // shows.
      return getModel();
   }

   @Override
   public Comparable<?> valueFor(CustomerTableItem bean,  String columnName) {
      // Any column name not matched here, created included, sorts by creation date; the
      // siteDomainId column sorts by getSiteId.
      if ("siteDomainId".equals(columnName))
         return bean.getSiteId();
      else if ("siteName".equals(columnName))
         return bean.getSiteName();
      else if ("adminName".equals(columnName))
         return bean.getAdminName();
      else if ("foreignId".equals(columnName))
         return bean.getForeignId();
      else
         return bean.getCreated();
   }

   @Override
   public void refreshDataModel() {
      // Passes a null event, which refresh never reads.
      refresh(null);
   }
   
	@Override
	public void searchAction(String search) {
		// With no loaded items the search yields an empty list and returns before the table model
		// is replaced.
		if (CollectionUtils.isEmpty(model)) {
			searchModel = Collections.emptyList();
			return ;
		}
		searchModel = Lists.newArrayList();
		String phrase = search.toLowerCase();
		// Each item is added at most once, since the first matching field adds it and continue
		// skips the rest; site name, foreign id and admin name match as case-insensitive
		// substrings.
		for (CustomerTableItem item : model) {
			if (StringUtils.containsIgnoreCase(item.getSiteName(),phrase)){
				searchModel.add(item);
				continue;
			}
			if (StringUtils.containsIgnoreCase(item.getForeignId(),phrase)){
				searchModel.add(item);
				continue;
			}
			if (StringUtils.containsIgnoreCase(item.getAdminName(),phrase)){
				searchModel.add(item);
				continue;
			}
			// The domain id matches only on exact string equality, so the phrase "42" selects id
			// 42 but not 142.
			if (StringUtils.equals(item.getSiteDomainId()+"",phrase)){
				searchModel.add(item);
				continue;
			}
		}
		// getModel now returns searchModel, so the table shows only the hits.
		table.model(getModel());
	}
	
	@Override
	public void searchClearAction() {
		// Nulling searchModel makes getModel fall back to the full list.
		searchModel = null;
		table.model(getModel());
	}

}
