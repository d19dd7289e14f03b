/*
 * Wraps the Liferay local-service lookups used by the customer site code. Most lookup failures
 * become null, false or a placeholder, so callers test the result instead of catching exceptions.
 * Sites are Liferay organizations looked up by organization id, and the template, screen-name and
 * role queries run against the default company. The Organization Administrator role id is cached
 * in a static field after it is first fetched.
 */
package com.obviro.synergy.domain.impl;

import com.google.common.collect.Lists;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.LayoutPrototype;
import com.liferay.portal.model.LayoutSetPrototype;
import com.liferay.portal.model.Organization;
import com.liferay.portal.model.Role;
import com.liferay.portal.model.User;
import com.liferay.portal.service.LayoutPrototypeLocalServiceUtil;
import com.liferay.portal.service.LayoutSetPrototypeLocalServiceUtil;
import com.liferay.portal.service.OrganizationLocalServiceUtil;
import com.liferay.portal.service.RoleLocalServiceUtil;
import com.liferay.portal.service.UserGroupRoleLocalServiceUtil;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.liferay.portal.util.PortalUtil;

import java.util.List;

public class LiferayMSPService {
  
  /**
   * Static, so every instance shares it; getOrganizationAdminRoleId fills it lazily.
   */
  private static Long ORG_ADMIN_ID;

  public String findSiteNameForId(long siteId) {
    Organization org = findOrganization(siteId);
    return org != null ? org.getName() : null;
  }

  public Organization findOrganization(long siteId) {
    try {
      return OrganizationLocalServiceUtil.getOrganization(siteId);
    } catch(Throwable e) {
      return null;
    }
  }

  /**
   * Keeps only organizations whose group is flagged as a site; unlike the other lookups, a failure
   * throws IllegalStateException.
   */
  public List<Organization> findOrganizationSites() {
    List<Organization> organizations = Lists.newArrayList();
    try {
      for(Organization o : OrganizationLocalServiceUtil.getOrganizations(QueryUtil.ALL_POS, QueryUtil.ALL_POS)) {
        if(o.getGroup()!=null) {
          if(o.getGroup().isSite()) {
            organizations.add(o);
          }
        }
      }
    } catch(Throwable e) {
      throw new IllegalStateException("cannot load the organizations", e);
    }
    return organizations;
  }

  public String findNameForUserId(long userId) {
    User user = findUser(userId);
    // A missing user yields "[ User Deleted ]" rather than null, so the table row still shows a
    // name.
    return user != null ? user.getFullName() : "[ User Deleted ]";
  }
  
  public User findUser(long userId) {
    try {
      return UserLocalServiceUtil.getUser(userId);
    } catch(Throwable e) {
      return null;
    }
  }

  /**
   * Searches the default company's templates with the active flag set, and returns null rather
   * than an empty list when the search fails.
   */
  public List<LayoutSetPrototype> findSiteTemplates() {
    try {
      return LayoutSetPrototypeLocalServiceUtil.search(
          PortalUtil.getDefaultCompanyId(), true, QueryUtil.ALL_POS, QueryUtil.ALL_POS, null
      );
    } catch(Throwable e) {
      return null;
    }
  }

  public List<LayoutPrototype> findPageTemplates() {
    try {
      return LayoutPrototypeLocalServiceUtil.search(
          PortalUtil.getDefaultCompanyId(), true, QueryUtil.ALL_POS, QueryUtil.ALL_POS, null
      );
    } catch(Throwable e) {
      return null;
    }
  }

  public boolean isOrganizationAdmin(long userId, long groupId) {
    try {
      return UserGroupRoleLocalServiceUtil.hasUserGroupRole(
          userId, groupId, getOrganizationAdminRoleId()
      );
    } catch (SystemException | RuntimeException e) {
      return false;
    }
  }

  public boolean isScreenNameInUse(String screenName) {
    try {
      User user = UserLocalServiceUtil.fetchUserByScreenName(
          PortalUtil.getDefaultCompanyId(), screenName
      );
      return user!=null;
    } catch (Throwable e) {
      return false;
    }
  }
  
  /**
   * Fetches the role by name once and caches its id. If the fetch throws, the stack trace is
   * printed and the field stays unset, so a later call tries again.
   */
  public synchronized long getOrganizationAdminRoleId() {
    if(ORG_ADMIN_ID==null) try {
      final Role role = RoleLocalServiceUtil.fetchRole(
          PortalUtil.getDefaultCompanyId(), "Organization Administrator"
      );
      ORG_ADMIN_ID = role.getRoleId();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ORG_ADMIN_ID;
  }
}
