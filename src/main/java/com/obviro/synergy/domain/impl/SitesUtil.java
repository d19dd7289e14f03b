package com.obviro.synergy.domain.impl;

import com.liferay.portal.model.Group;
import com.liferay.portal.model.Layout;
import com.liferay.portal.model.LayoutPrototype;
import com.liferay.portal.model.LayoutSetPrototype;
import com.liferay.portal.service.LayoutLocalServiceUtil;
import com.liferay.portal.service.LayoutSetLocalServiceUtil;
import com.liferay.portal.service.LayoutSetPrototypeLocalServiceUtil;
import com.liferay.portal.service.ServiceContext;

/**
 * applies site and page templates through the portal's public services
 */
public class SitesUtil {

  /**
   * links the site's public and private layout sets to the site templates given (0: none)
   */
  public static void applyLayoutSetPrototypes(Group group, 
      long publicLayoutSetPrototypeId, long privateLayoutSetPrototypeId, 
      ServiceContext serviceContext) throws Exception {
    linkLayoutSet(group, false, publicLayoutSetPrototypeId);
    linkLayoutSet(group, true, privateLayoutSetPrototypeId);
  }

  private static void linkLayoutSet(Group group, boolean privateLayout, 
      long layoutSetPrototypeId) throws Exception {
    if(layoutSetPrototypeId>0) {
      LayoutSetPrototype proto = LayoutSetPrototypeLocalServiceUtil
          .getLayoutSetPrototype(layoutSetPrototypeId);
      LayoutSetLocalServiceUtil.updateLayoutSetPrototypeLinkEnabled(
          group.getGroupId(), privateLayout, true, proto.getUuid());
    }
  }

  /**
   * links the layout to the page template and copies the template's layout into it
   */
  public static void applyLayoutPrototype(LayoutPrototype proto, 
      Layout layout, boolean linkEnabled) throws Exception {
    layout.setLayoutPrototypeUuid(proto.getUuid());
    layout.setLayoutPrototypeLinkEnabled(linkEnabled);
    layout.setTypeSettings(proto.getLayout().getTypeSettings());
    LayoutLocalServiceUtil.updateLayout(layout);
  }
}
