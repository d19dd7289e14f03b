/*
 * Popup content that lets a user upload one image as a logo, preview it and pass it back to the
 * CustomerSiteView that opened it. The constructor registers the instance under the fixed key
 * named in the widgets' EL bindings, which is how upload, preview, Apply and Cancel reach this
 * instance's methods. fileAction stores the uploaded file, and onApply and onCancel hand control
 * back to the parent.
 */
package com.obviro.synergy.app.turnup;

import com.obviro.netview.ui.builder.Component;
import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.composite.file.InputFileUpload;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.web.component.common.ButtonType;
import com.obviro.web.component.input.events.FileActionEvent;
import com.obviro.web.component.input.model.InputFileData;
import com.obviro.web.component.style.Border;
import com.obviro.web.component.style.WebColor;
import com.obviro.web.component.util.EL;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public class LogoChooser implements ICustomComponent<UIComponent>{

   private static final String MSG_CAT = "csv.logochooser";
   private static final String CID = "LogoChooser";
   
   private CustomerSiteView parent;
   
   /**
    * url and fileData are taken from the first entry of the upload queue and stay null until an
    * upload arrives.
    */
   private String url; 
   private InputFileData fileData;
   
   /**
    * Private, so instances come only from createComponent, which builds the view right away.
    */
   private LogoChooser(CustomerSiteView parent){
      this.parent = parent;
      ComponentRegistry.register(CID, this);
   }
   
   public static UIComponent createComponent(CustomerSiteView parent){
      return new LogoChooser(parent).getComponent();
   }
   
   @Override
   public UIComponent getComponent() {
      // Labels come from the parent's message source; the preview is bound to getImage and Apply's
      // disabled state to isApplyDisabled, so Apply stays off until a file has been received.
      return Component.panel()
         .size(400,0)
         .add(Component.text().heading().value(parent.msg.get(MSG_CAT, "upload")))
         .add(Component.panel()
               .styleCSS("margin:10px 0px 5px; height:40px;")
               .add(Component.text().headingSub().value( parent.msg.get(MSG_CAT,1)))
               .add(Component.fileUpload("logoUpd")
                     .fileTypes(InputFileUpload.FileTypes.IMAGES)
                     .autoStart(true) 
                     .multipleFiles(false)
                     .actionListener(EL.get(CID, "fileAction"))
                     ))
         .add(Component.panel()
               .styleCSS("margin:15px 0px 5px; height: 80px;")
               .add(Component.text().headingSub().value(parent.msg.get(MSG_CAT,2)))
               .add(Component.image()
                     .styleCSS("max-height: 50px;")
                     .ve("value", EL.get(CID,"image"), String.class)))
         .add( Component.panel()
               .style()
                     .widthPercent(95)
                     .padding(5)
                     .bgColor(WebColor.MINT_GREEN)
                     .border(Border.SOLID.rounded())
                     .end()
               .add(Component.text().value( parent.msg.get(MSG_CAT, "caption"))))
         .add(Component.buttonGroup()
               .addButton(Component.button(ButtonType.APPLY)
                     .actionListener(EL.get(CID, "onApply"))
                     .immediate(true)
                     .ve("disabled", EL.get(CID, "applyDisabled"), Boolean.class) )
               .addCancelButton(EL.get(CID, "onCancel"))
         )
         .build();
   }

   public void onApply(ActionEvent e){
      // Hands the parent the last uploaded file itself, not only its URL.
      parent.onImagePopupApply(fileData);
   }
   
   public void onCancel(ActionEvent e){
      parent.onImagePopupCancel();
   }
   
   public boolean isApplyDisabled(){
      return fileData == null;
   }
   
   public void fileAction(FileActionEvent e) {
      // An empty queue leaves any earlier upload in place; with multiple files turned off, only
      // the first entry is taken.
      if (e.getCurrentQueue().size() > 0) {
         url = e.getCurrentQueue().get(0).getURL();
         fileData = e.getCurrentQueue().get(0);
      }
   }
   
   public String getImage(){
      // A placeholder image path is shown until an upload supplies a URL.
      if (url == null)
         return "/images/clear.gif";
      else
         return url;
   }
   
}
