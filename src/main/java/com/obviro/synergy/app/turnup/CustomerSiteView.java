/*
 * Shows a popup form that creates or edits a customer site. It has an organization section (name,
 * description, prefix, logo and, for new sites, a blank, page-template or site-template layout)
 * and a user section for the site's account. The constructor registers the view under a fixed id
 * and loads the DTO, and every field binds through EL built from that id. Validation callbacks ask
 * the site service about duplicates and write lower-cased prefix and screen name back into the
 * model. Saving sets a flag and submits an async task whose render step persists the model, closes
 * the popup and refreshes the handler.
 */
package com.obviro.synergy.app.turnup;

import com.obviro.common.binder.Factory;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.controllers.NVThreadService;
import com.obviro.netview.service.async.AsyncWrapper;
import com.obviro.netview.service.async.IAsyncView;
import com.obviro.netview.ui.builder.Component;
import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.netview.ui.component.popup.IPopupContext;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nva.AdapterFactory;
import com.obviro.nvcore.config.manager.IDataSourceHandler;
import com.obviro.nvcore.config.popup.IPopupCloseHook;
import com.obviro.nvcore.config.popup.IPopupPanel;
import com.obviro.nvcore.msg.IMessages;
import com.obviro.synergy.domain.ICustomerSiteService;
import com.obviro.synergy.domain.impl.LiferayMSPService;
import com.obviro.synergy.domain.model.CustomerSiteDTO;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.web.component.builders.core.FormLayoutBuilder;
import com.obviro.web.component.builders.core.SimplePopupBuilder;
import com.obviro.web.component.common.ButtonType;
import com.obviro.web.component.input.ButtonImageType;
import com.obviro.web.component.input.model.InputFileData;
import com.obviro.web.component.layout.forms.ColumnStyle;
import com.obviro.web.component.style.domain.Corner;
import com.obviro.web.component.util.EL;
import com.obviro.web.component.validator.RegExpTypes;
import com.obviro.web.component.validator.ValidationResponse;
import com.google.common.collect.Lists;
import com.liferay.portal.model.LayoutPrototype;
import com.liferay.portal.model.LayoutSetPrototype;

import java.util.List;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Acts as a custom component, a popup context that receives its panel, an async view whose two
 * callbacks run the save, and a close hook that blocks closing during a save.
 */
public class CustomerSiteView implements ICustomComponent<UIComponent>, IPopupContext, IAsyncView<AsyncWrapper<Boolean>>, IPopupCloseHook
{
   /**
    * Key under which the constructor registers this view, and the first argument to every EL.get
    * and EL.field call here, so all bindings depend on it.
    */
   private static final String CID      = "CSSiteView";
   private static final String MSG_CAT  = "csv.form";
   /**
    * Category for the layout radio labels, looked up with each LayoutTypes value as the key.
    */
   private static final String MSG_CAT_LT  = MSG_CAT + ".layouttypes";

   CustomerSiteDTO model;
   LiferayMSPService lrs;
   ICustomerSiteService service;
   IPopupPanel<?,?> popup;
   IDataSourceHandler<List<BeanEntity>> handler;
   List<LayoutSetPrototype> siteTemplates;
   List<LayoutPrototype> pageTemplates;

   /**
    * Bound to the layout radio through EL.field. It is read by the template visibility getters and
    * resolved into the organization at save time.
    */
   int layoutType;
   /**
    * Assigned only inside getComponent, so the logo handlers that use it require the component to
    * be built first.
    */
   SimplePopupBuilder sp;

   /**
    * Compiled on the first email validation and reused afterwards.
    */
   Pattern emailPattern;

   IMessages msg;
   /**
    * isSaving is true from onSave until renderView finishes; it disables the close button and
    * makes isClosePermitted refuse.
    */
   boolean isNew, isSaving;

   public CustomerSiteView(IDataSourceHandler<List<BeanEntity>> handler, Long siteId)
   {
      ComponentRegistry.register(CID, this);
      //initialize fields
      this.handler = handler;
      msg = MessageFactory.loadByType("CustomerSiteType");
      lrs = Factory.getInstance(LiferayMSPService.class);
      service = Factory.getInstance(ICustomerSiteService.class);
      // A null id or an id of 0 both mean a new site.
      isNew = siteId == null || siteId == 0;
      // New sites start from createSite; existing ones are loaded by id with editSite.
      model = isNew ? service.createSite() : service.editSite(siteId);
   }

   public CustomerSiteDTO getModel() {
      return model;
   }

   @Override
   public void setPopupReference(IPopupPanel<?, ?> popup)
   {
      this.popup = popup;
   }

   public void onClose(ActionEvent e)
   {
      // Relies on setPopupReference having been called; before that popup is null.
      popup.close();
   }

   public void onSave(ActionEvent event)
   {
      // The radio binds a plain int, so it is turned into a layout type only here; for existing
      // sites the radio is not added and layoutType keeps its default.
      model.getOrganization().setLayoutType(LayoutTypes.resolve(layoutType));
      isSaving = Boolean.TRUE;
      // Only queues the task; the service call itself happens later in renderView.
      NVThreadService.asyncSubmit(this, AsyncWrapper.create(true));
   }

   public void onImageDelete(ActionEvent e)
   {
      // Once the logo is cleared, isImageVisible returns false and the image is hidden.
      model.getOrganization().clearLogo();
   }

   public void onImageSelect(ActionEvent e)
   {
      // Each click replaces the popup body with a new chooser tied to this view; apply or cancel
      // hide it again.
      sp.body(LogoChooser.createComponent(this));
      sp.rendered(true);
   }

   public void onImagePopupApply(InputFileData fileData)
   {
      // Keeps the uploaded file as the pending logo and hides the chooser popup.
      model.getOrganization().setNewLogo(fileData);
      sp.rendered(false);
   }

   public void onImagePopupCancel()
   {
      sp.rendered(false);
   }

   public boolean isSaving()
   {
      return isSaving;
   }

   //----------------------------------------------------------------------------
   // UI components
   //----------------------------------------------------------------------------
   @Override
   public UIComponent getComponent()
   {
      //@formatter:off
      return Component.panel().size(750, 0)
            .add(sp = Component.simplePopup("csvSimpPop").draggable(false).modal(true).rendered(false))
            .add(Component.panelSection().heading(msg.get(MSG_CAT, "orgtitle"))
               .add(createOrgFormPanel())
            .add(Component.panel().styleCSS("clear:both;").style().widthPercent(100).end()
            .add(Component.panel().styleCSS("margin-top:5px; width:100%;")
                 .add(Component.text().headingSub().value(msg.get(MSG_CAT, "logotitle")))
                 .add(Component.text().html().value("<hr width='100%'/>"))
               )
               .add(Component.grid().cols(2)
                  .colStyle().on(0).widthPercent(45)
                  .add(Component.image().styleCSS("max-height:50px;").ve("value", orgEL("imageURL"), String.class)
                        .ve("rendered", EL.get(CID, "imageVisible"), Boolean.class))
                  .add(Component.panel().style().margin(5, 3).end()
                     .add(Component.button().imageButton(ButtonImageType.IMAGE, "Choose", true, EL.get(CID, "onImageSelect")).styleCSS("width:85px;"))
                     .add(Component.button().imageButton(ButtonImageType.MINUS_THICK, "Delete", true, EL.get(CID, "onImageDelete")).styleCSS("width:85px;"))
                  )
               )
            )
            )
            .add(Component.panelSection().heading(msg.get(MSG_CAT, "authtitle"))
               .add(createUserFormPanel())
            )
         .add(Component.buttonGroup()
            .addSaveButton(EL.get(CID, "onSave"))
            .addButton(Component.button(ButtonType.CLOSE).actionListener(EL.get(CID, "onClose"))
               .ve("disabled", EL.get(CID, "saving"), Boolean.class)
            )
            .addStatusComponent(EL.get(CID, "saving"), msg.get(MSG_CAT, "saving"))
            .enabledTopBorderLine(true)
         )
      .build();
      //@formatter:on
   }

   private UIComponent createOrgFormPanel()
   {
      // Reads whether a prefix is required from configuration, passing isNew as the fallback
      // argument.
      final boolean prefixRequired = AdapterFactory.getProperties().getAsBoolean("site.screen.name.prefix.required", isNew);
      //@formatter:off
      FormLayoutBuilder fl = Component.formLayout().localization(msg, MSG_CAT).columnStyle(ColumnStyle.TOP_ALIGNED_LABELS);
      // Java evaluates the radio's arguments, including buildLayoutItems, before the later
      // hasPageTemplates and hasSiteTemplates checks. This loads the template lists even when
      // isNew is false. Both combos bind the same templateId and only one is rendered, chosen by
      // layoutType.
      fl.column().widthPercent(45)
               .addField(Component.inputText("orgname").ve("value", orgEL("name"), String.class).required(true)
                  .partialSubmit(true).validate().callback(EL.get(CID, "validateOrgName")))
               .addField(Component.textarea().id("description")
                  .ve("value", orgEL("description"), String.class).rows(4).style().widthPercent(95).end())
               .end()
            .column().widthPercent(50)
               .addField(Component.inputText("foreignId").ve("value", EL.get(CID, "model.foreignId"), String.class))
               .addField(Component.inputText("prefix").ve("value", orgEL("prefix"), String.class)
                  .readonly(!isNew).partialSubmit(true).required(prefixRequired)
                  .validate().callback(EL.get(CID, "validatePrefix")))
               .addField(isNew, Component.radioSelect("layout").addItems(buildLayoutItems())
                  .ve("value", EL.field(CID, "layoutType"), Integer.class).partialSubmit(true))
               .addField(isNew && hasPageTemplates(), Component.comboSelection("pageTemplate").addItems(buildPageTemplates())
                  .ve("value", orgEL("templateId"), Long.class)
                  .ve("rendered", EL.get(CID, "pageTemplateVisible"), Boolean.class))
               .addField(isNew && hasSiteTemplates(), Component.comboSelection("siteTemplate").addItems(buildSiteTemplates())
                  .ve("value", orgEL("templateId"), Long.class)
                  .ve("rendered", EL.get(CID, "siteTemplateVisible"), Boolean.class))
               .end();

      return Component.panel()
            .styleClass("clearfix")
            .add(fl)
         .build();
      //@formatter:on
   }

   private UIComponent createUserFormPanel()
   {
      //@formatter:off
      FormLayoutBuilder fl = Component.formLayout().localization(msg, MSG_CAT).columnStyle(ColumnStyle.TOP_ALIGNED_LABELS);
      // Screen name is required for a new site or a user with id 0, and becomes read-only once the
      // user has a positive id.
      fl.column().widthPercent(45)
               .addField(Component.inputText("firstname").ve("value", userEL("firstName"), String.class).required(true))
               .addField(Component.inputText("lastname").ve("value", userEL("lastName"), String.class).required(true))
               .addField(Component.inputText("password").password()
                  .ve("value", userEL("password"), String.class).style().width(177).margin(Corner.RIGHT, 8).end().required(true))
               .end()
            .column().widthPercent(50)
               .addField(Component.inputText("screenname").ve("value", userEL("screenName"), String.class)
                  .validate().callback(EL.get(CID, "validateScreenName"))
                  .required(isNew || model.getUser().getUserId() == 0)
                  .partialSubmit(true).readonly(model.getUser().getUserId() > 0))
               .addField(Component.inputText("email").ve("value", userEL("email"), String.class).required(true)
                  .validate().callback(EL.get(CID, "validateEmail")))
               .addField(Component.checkbox("siteadmin").ve("value", userEL("siteAdmin"), Boolean.class))
               .end();

      return Component.panel()
         .styleClass("clearfix")
         .add(fl)
         .build();
      //@formatter:on
   }

   /**
    * Fills the template fields that hasPageTemplates and hasSiteTemplates read. The fourth
    * SelectItem argument disables an option, so an empty page-template list makes the PAGE choice
    * unselectable.
    */
   private List<SelectItem> buildLayoutItems()
   {
      siteTemplates = lrs.findSiteTemplates();
      pageTemplates = lrs.findPageTemplates();

      List<SelectItem> items = Lists.newArrayList();
      items.add(new SelectItem(LayoutTypes.BLANK.value(), msg.get(MSG_CAT_LT, LayoutTypes.BLANK.value())));
      items.add(new SelectItem(LayoutTypes.PAGE.value(), msg.get(MSG_CAT_LT, LayoutTypes.PAGE.value()), "", !this.hasPageTemplates()));
      items.add(new SelectItem(LayoutTypes.SITE.value(), msg.get(MSG_CAT_LT, LayoutTypes.SITE.value()), "", !this.hasSiteTemplates()));
      return items;
   }


   //----------------------------------------------------------------------------
   // Custom Validation Callbacks
   //----------------------------------------------------------------------------
   public ValidationResponse validateEmail(UIComponent c, final Object value)
   {
      // A null value passes; whether the field is filled is left to required(true).
      if (value != null)
      {
         final String email = String.valueOf(value);
         if (emailPattern == null)
            emailPattern = Pattern.compile(RegExpTypes.EMAIL.getPattern());
         // A badly formed address fails before the service is asked, so the in-use lookup only
         // sees valid addresses.
         if (!emailPattern.matcher(email).matches())
            return ValidationResponse.failed(RegExpTypes.EMAIL.getText());
         else
         {
            // A user id of 0 is sent to the service as null; otherwise the current user's id is
            // sent with the address.
            long userId = model.getUser().getUserId();
            if (service.isEmailAddressInUse(userId == 0 ? null : userId, email))
               return ValidationResponse.failed(msg.get(MSG_CAT, "emailused"));
         }
      }
      return ValidationResponse.success();
   }

   public ValidationResponse validateOrgName(UIComponent c, final Object value)
   {
      if (value != null)
      {
         final String orgName = String.valueOf(value);
         // The site id goes to the service only when editing; for a new site null is passed. Empty
         // names skip the lookup.
         if (StringUtils.isNotEmpty(orgName) && service.isOrganizationNameInUse((isNew ? null : model.getOrganization().getSiteId()), orgName))
            return ValidationResponse.failed(msg.get(MSG_CAT, "orgnameused"));
      }
      return ValidationResponse.success();
   }

   public ValidationResponse validatePrefix(UIComponent c, final Object value)
   {
      // Null or empty values pass without any check, leaving emptiness to the required setting.
      if (value != null && StringUtils.isNotEmpty(String.valueOf(value)))
      {
         // The in-use lookup runs before the alphanumeric check, so the service also sees values
         // with symbols.
         if (service.isScreenNamePrefixInUse(String.valueOf(value)))
            return ValidationResponse.failed(msg.get(MSG_CAT, "prefixused"));
         else if (!StringUtils.isAlphanumeric(String.valueOf(value)))
            return ValidationResponse.failed(msg.get(MSG_CAT, "alpha"));
         // Stores the lower-cased form after both checks pass, e.g. "AbC1" is checked as typed and
         // saved as "abc1".
         model.getOrganization().setPrefix(String.valueOf(value).toLowerCase());
      }
      return ValidationResponse.success();
   }

   public ValidationResponse validateScreenName(UIComponent c, final Object value)
   {
      if (value != null && StringUtils.isNotEmpty(String.valueOf(value)))
      {
         // Lower-cased before any check, e.g. "JDoe" is tested and stored as "jdoe".
         final String sn = String.valueOf(value).toLowerCase();
         if (!StringUtils.isAlphanumeric(sn))
            return ValidationResponse.failed(msg.get(MSG_CAT, "snalpha"));
         else if (service.isScreenNameInUse(model.getOrganization().getPrefix(), sn))
            return ValidationResponse.failed(msg.get(MSG_CAT, "snused"));
         else
            model.getUser().setScreenName(sn);
      }
      return ValidationResponse.success();
   }


   //----------------------------------------------------------------------------
   // UI methods for binding
   //----------------------------------------------------------------------------
   private List<SelectItem> buildPageTemplates()
   {
      // Returns null instead of an empty list when no page templates were loaded.
      if(!hasPageTemplates())
         return null;

      List<SelectItem> items = Lists.newArrayList();
      for (LayoutPrototype lp : pageTemplates)
         items.add(new SelectItem(lp.getLayoutPrototypeId(), lp.getNameCurrentValue()));
      return items;
   }

   private List<SelectItem> buildSiteTemplates()
   {
      if(!hasSiteTemplates())
         return null;

      List<SelectItem> items = Lists.newArrayList();
      // Same as the page list: the prototype id is the value and its current name is the label.
      for (LayoutSetPrototype lp : siteTemplates)
         items.add(new SelectItem(lp.getLayoutSetPrototypeId(), lp.getNameCurrentValue()));
      return items;
   }

   public boolean isImageVisible()
   {
      // Controls the logo image's rendered flag in the form.
      return model.getOrganization().hasLogo();
   }

   public boolean isPageTemplateVisible()
   {
      // Decides which template combo is rendered; it changes on each partial submit of the layout
      // radio.
      return layoutType == LayoutTypes.PAGE.value();
   }

   public boolean isSiteTemplateVisible()
   {
      return layoutType == LayoutTypes.SITE.value();
   }

   public boolean hasPageTemplates()
   {
      // False until buildLayoutItems has loaded the list, and also when the list is empty.
      return CollectionUtils.isNotEmpty(pageTemplates);
   }

   public boolean hasSiteTemplates()
   {
      return CollectionUtils.isNotEmpty(siteTemplates);
   }

   private String orgEL(String attribute)
   {
      // For example orgEL("name") gives the EL.get expression for "model.organization.name" under
      // CID.
      return EL.get(CID, String.format("model.organization.%s", attribute));
   }

   private String userEL(String attribute)
   {
      // Same pattern for the user, e.g. "model.user.email".
      return EL.get(CID, String.format("model.user.%s", attribute));
   }

   @Override
   public void onAsyncExecute(AsyncWrapper<Boolean> obj)
   {
      try
      {
         // Only waits 100 ms in the background; any throwable is stored in the wrapper for
         // renderView.
         Thread.sleep(100);
      }
      catch (Throwable t)
      {
         obj.setThrowable(t);
      }
   }

   @Override
   public void renderView(AsyncWrapper<Boolean> obj)
   {
      try
      {
         // The save runs here, and a failure is stored in the same wrapper that onAsyncExecute may
         // already have marked.
         service.saveSite(model);
      }
      catch (Exception e)
      {
         obj.setThrowable(e);
      }
      // Cleared before branching, so the popup can be closed after both success and failure.
      isSaving = Boolean.FALSE;
      // On success it notifies, closes the popup and refreshes the handler when one was given.
      if (!obj.hasError())
      {
         Notify.getInstance().success(msg.get(MSG_CAT, "saved"));
         popup.close();
         if (handler != null)
            handler.refresh();
      }
      else
      {
         // On error the trace is printed and the message shown, and the popup stays open so the
         // user can retry.
         obj.getThrowable().printStackTrace();
         Notify.getInstance().error("An Error has occurred: " + obj.getThrowable().getMessage());
      }
   }

   @Override
   public boolean isClosePermitted()
   {
      // Refuses closing while a save is running.
      return !isSaving;
   }
}
