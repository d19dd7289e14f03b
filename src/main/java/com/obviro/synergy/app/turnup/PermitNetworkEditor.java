/*
 * Popup editor for one address in a SiteSettingsView's login restrictions: either an excluded
 * address or a permitted network in CIDR form. edit and add choose between changing an existing
 * LoginRestriction and creating a new one, and the constructor registers the instance under the
 * fixed key that the field and buttons are bound to. onApply rejects an address already in the
 * parent's restrictions, then either hands a new item to the parent or updates the edited one in
 * place.
 */
package com.obviro.synergy.app.turnup;

import com.obviro.netview.ui.builder.Component;
import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.component.core.Notify;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.synergy.persistence.LoginRestriction;
import com.obviro.web.component.builders.base.AbstractInputBuilder;
import com.obviro.web.component.builders.core.PanelBuilder;
import com.obviro.web.component.common.ButtonType;
import com.obviro.web.component.input.IPV4Mode;
import com.obviro.web.component.util.EL;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

import org.apache.commons.lang.StringUtils;

public class PermitNetworkEditor implements ICustomComponent<UIComponent>{

   private static final String CID = "PermitNetworkEditor";
   
   SiteSettingsView parent;
   LoginRestriction item;
   /**
    * When true the field takes a plain IPv4 address in a 360-wide panel; when false it takes a
    * CIDR network in a 450-wide panel.
    */
   boolean isExclude;
   /**
    * Working copy of the address bound to the input; it is copied into item only on Apply.
    */
   String address;
   
   private PermitNetworkEditor(SiteSettingsView parent, LoginRestriction item, boolean isExclude){
      this.parent = parent;
      this.item = item;
      this.isExclude = isExclude;
      if (item != null)
         address = item.getAddress();
      ComponentRegistry.register(CID, this);
   }
   
   static PermitNetworkEditor edit(SiteSettingsView parent, LoginRestriction item){
      // The edited item's own excluded flag decides which kind of field is shown.
      return new PermitNetworkEditor(parent, item, item.isExcluded());
   }
   
   static PermitNetworkEditor add(SiteSettingsView parent, boolean isExclude){
      return new PermitNetworkEditor(parent, null, isExclude);
   }
   
   @Override
   public UIComponent getComponent() {
      PanelBuilder root = Component.panel()
            .size(isExclude?360:450,0);
      AbstractInputBuilder<?, ?> ipbuilder = null;
      
      if (isExclude)
         ipbuilder = Component.ipAddress("excludeAddr")
            .ve( "value", EL.get(CID, "address"), String.class)
            .required(true);
      else
         ipbuilder = Component.ipAddress("netAddr")
            .ve( "value", EL.get(CID, "address"), String.class)
            .mode( IPV4Mode.WITH_CIDR)
            .required(true);
      
      root.add(Component.formLayout()
               .localization(parent.msg, "csv.settings")
               .hideHints(true)
               .column()
               .addField(ipbuilder)
               .end())
         .add(Component.buttonGroup()
               .addButton(Component.button(ButtonType.CANCEL)
                     .id("pncancelBtn")
                     .actionListener(EL.get(CID,"onCancel")))
               .addButton(Component.button(ButtonType.APPLY)
                     .id("pnapplyBtn")
                     .actionListener(EL.get(CID, "onApply"))) 
            )
         ;
      
      return root.build();
   }

   public void onCancel(ActionEvent e){
      parent.onNetworkCancel();
   }
   
   public void onApply(ActionEvent e){
      // The duplicate check compares exact address strings against every restriction the parent
      // holds.
      for (LoginRestriction r: parent.restrictions){
         if (r.getAddress().equals(address)){
            if (item != null){
                // the entry being edited does not count as a duplicate of itself
                if(item.getId() != r.getId() || System.identityHashCode(item) != System.identityHashCode(r)){
                    Notify.getInstance().error(address + " is already used.");
                    return;
                }
            } else {
                Notify.getInstance().error(address + " is already used.");
                return;
            }
         }
      }
      // A new restriction gets only its address here, and the parent's onNetworkAdd then takes it
      // over.
      if (item == null){
         item = new LoginRestriction();
         item.setAddress(address);
         parent.onNetworkAdd(item);
      } else {
         // An edited item is changed in place, so the parent's list already holds the new address;
         // control then returns to the parent through onNetworkCancel.
         item.setAddress(address);
         parent.onNetworkCancel();
      }
   }

   public String getAddress() {
      return address;
   }

   public void setAddress(String address) {
      // Empty input is ignored, so clearing the field keeps the previous address.
      if (StringUtils.isNotEmpty(address))
         this.address = address;
   }
}
