/* Stand-in for the Liferay portal runtime (a host program): the local services the plug-in calls, working on the in-memory portal's entities. */
package com.obviro.example.portal;

import com.liferay.portal.DuplicateOrganizationException;
import com.liferay.portal.DuplicateUserEmailAddressException;
import com.liferay.portal.DuplicateUserScreenNameException;
import com.liferay.portal.LayoutFriendlyURLException;
import com.liferay.portal.NoSuchGroupException;
import com.liferay.portal.NoSuchLayoutPrototypeException;
import com.liferay.portal.NoSuchLayoutSetPrototypeException;
import com.liferay.portal.NoSuchUserException;
import com.liferay.portal.OrganizationNameException;
import com.liferay.portal.OrganizationParentException;
import com.liferay.portal.RequiredOrganizationException;
import com.liferay.portal.RequiredUserException;
import com.liferay.portal.UserEmailAddressException;
import com.liferay.portal.UserPasswordException;
import com.liferay.portal.UserScreenNameException;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.OrderByComparator;
import com.liferay.portal.model.Company;
import com.liferay.portal.model.Group;
import com.liferay.portal.model.Layout;
import com.liferay.portal.model.LayoutPrototype;
import com.liferay.portal.model.LayoutSet;
import com.liferay.portal.model.LayoutSetPrototype;
import com.liferay.portal.model.Organization;
import com.liferay.portal.model.Role;
import com.liferay.portal.model.User;
import com.liferay.portal.service.ServiceContext;

import com.obviro.example.portal.PortalModels.GroupEntity;
import com.obviro.example.portal.PortalModels.LayoutEntity;
import com.obviro.example.portal.PortalModels.LayoutPrototypeEntity;
import com.obviro.example.portal.PortalModels.LayoutSetEntity;
import com.obviro.example.portal.PortalModels.LayoutSetPrototypeEntity;
import com.obviro.example.portal.PortalModels.OrganizationEntity;
import com.obviro.example.portal.PortalModels.RoleEntity;
import com.obviro.example.portal.PortalModels.UserEntity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The services, one class each, holding just the methods called. The portal puts each behind a proxy of its
 * Liferay service interface, answered by the bean locator under the interface's name.
 */
public class PortalServices {

  static boolean isBlank(String s) {
    return s == null || s.trim().length() == 0;
  }

  /** Liferay's start/end paging; -1 (QueryUtil.ALL_POS) means all. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static <T> List<T> page(List<T> all, int start, int end, OrderByComparator order) {
    if (order != null) {
      Collections.sort(all, (java.util.Comparator) order);
    }
    if (start < 0 || end < 0) {
      return all;
    }
    int from = Math.min(start, all.size());
    return new ArrayList<T>(all.subList(from, Math.max(from, Math.min(end, all.size()))));
  }

  public static class CompanyService {
    final InMemoryPortal p;

    CompanyService(InMemoryPortal p) { this.p = p; }

    public Company getCompany(long companyId) throws PortalException {
      return p.company(companyId).model();
    }
  }

  public static class RoleService {
    final InMemoryPortal p;

    RoleService(InMemoryPortal p) { this.p = p; }

    public Role fetchRole(long companyId, String name) {
      RoleEntity role = p.role(companyId, name);
      return role == null ? null : role.model();
    }

    /** The roles the user has in the group. */
  }

  public static class UserGroupRoleService {
    final InMemoryPortal p;

    UserGroupRoleService(InMemoryPortal p) { this.p = p; }

    public void addUserGroupRoles(long userId, long groupId, long[] roleIds) throws PortalException {
      p.user(userId);
      p.group(groupId);
      for (long roleId : roleIds) {
        p.role(roleId);
        if (!hasUserGroupRole(userId, groupId, roleId)) {
          p.userGroupRoles.add(new long[] {userId, groupId, roleId});
        }
      }
    }

    public void deleteUserGroupRoles(long userId, long groupId, long[] roleIds) {
      for (long roleId : roleIds) {
        for (Iterator<long[]> it = p.userGroupRoles.iterator(); it.hasNext();) {
          long[] ugr = it.next();
          if (ugr[0] == userId && ugr[1] == groupId && ugr[2] == roleId) {
            it.remove();
          }
        }
      }
    }

    public boolean hasUserGroupRole(long userId, long groupId, long roleId) {
      for (long[] ugr : p.userGroupRoles) {
        if (ugr[0] == userId && ugr[1] == groupId && ugr[2] == roleId) {
          return true;
        }
      }
      return false;
    }

    /** Drops the roles of a removed user (field 0) or group (field 1). */
    void forget(int field, long id) {
      for (Iterator<long[]> it = p.userGroupRoles.iterator(); it.hasNext();) {
        if (it.next()[field] == id) {
          it.remove();
        }
      }
    }
  }

  public static class GroupService {
    final InMemoryPortal p;

    GroupService(InMemoryPortal p) { this.p = p; }

    public Group getGroup(long groupId) throws PortalException {
      return p.group(groupId).model();
    }

    public Group getGroup(long companyId, String name) throws PortalException {
      for (GroupEntity g : p.groups.values()) {
        if (g.companyId == companyId && g.getName().equals(name)) {
          return g.model();
        }
      }
      throw new NoSuchGroupException("No group named " + name + " in company " + companyId);
    }

    /** A new group (not yet kept) with a friendly URL of its own; classPK 0 means the group itself. */
    GroupEntity make(long companyId, String className, long classPK, String name, boolean site) {
      String base = "/" + InMemoryPortal.normalize(name);
      String url = base;
      for (int i = 2; urlTaken(url); i++) {
        url = base + "-" + i;
      }
      GroupEntity g = new GroupEntity(p, companyId, className, classPK, name, url, site);
      return g;
    }

    private boolean urlTaken(String url) {
      for (GroupEntity g : p.groups.values()) {
        if (g.friendlyURL.equals(url)) {
          return true;
        }
      }
      return false;
    }

    /** Removes the group with its pages, memberships and user roles. */
    void delete(GroupEntity g) throws SystemException {
      p.remove(p.groups, g);
      for (LayoutEntity l : g.privateSet.layouts()) {
        p.layouts.remove(l.id);
      }
      for (LayoutEntity l : g.publicSet.layouts()) {
        p.layouts.remove(l.id);
      }
      for (UserEntity u : p.users.values()) {
        u.groupIds.remove(g.id);
      }
      p.userGroupRoleService.forget(1, g.id);
    }
  }

  public static class OrganizationService {
    final InMemoryPortal p;

    OrganizationService(InMemoryPortal p) { this.p = p; }

    /** Adds the organization and its group, which takes the next id (organization id + 1). */
    public Organization addOrganization(long userId, long parentOrganizationId, String name, String type,
        boolean recursable, long regionId, long countryId, int statusId, String comments, boolean site,
        ServiceContext serviceContext) throws PortalException, SystemException {
      long companyId = p.user(userId).companyId;
      if (parentOrganizationId > 0 && !p.organizations.containsKey(parentOrganizationId)) {
        throw new OrganizationParentException("No parent organization " + parentOrganizationId);
      }
      if (isBlank(name)) {
        throw new OrganizationNameException("An organization needs a name");
      }
      if (getOrganizationId(companyId, name) > 0) {
        throw new DuplicateOrganizationException(name);
      }
      OrganizationEntity org = new OrganizationEntity(p, companyId, parentOrganizationId, name.trim(), type,
          recursable, statusId, comments);
      GroupEntity group = p.groupService.make(companyId, Organization.class.getName(), org.id, org.name, site);
      p.create(p.organizations, org);
      p.create(p.groups, group);
      return org.model();
    }

    public Organization getOrganization(long organizationId) throws PortalException {
      return p.organization(organizationId).model();
    }

    /** The id of the company's organization of that name, 0 when there is none. */
    public long getOrganizationId(long companyId, String name) {
      for (OrganizationEntity org : p.organizations.values()) {
        if (org.companyId == companyId && name != null && org.name.equalsIgnoreCase(name.trim())) {
          return org.id;
        }
      }
      return 0;
    }

    public List<Organization> getOrganizations(int start, int end) {
      return page(PortalModels.models(p.organizations.values()), start, end, null);
    }

    public Organization updateOrganization(Organization organization) throws SystemException {
      p.update(p.kept(p.organizations, organization));
      return organization;
    }

    /** Deletes an organization without users or suborganizations, and its site. */
    public Organization deleteOrganization(long organizationId) throws PortalException, SystemException {
      OrganizationEntity org = p.organization(organizationId);
      if (!p.userService.getOrganizationUsers(organizationId).isEmpty()) {
        throw new RequiredOrganizationException("Organization " + org.name + " still has users");
      }
      for (OrganizationEntity child : p.organizations.values()) {
        if (child.parentOrganizationId == organizationId) {
          throw new RequiredOrganizationException("Organization " + org.name + " has suborganizations");
        }
      }
      GroupEntity group = org.group();
      if (group != null) {
        p.groupService.delete(group);
      }
      p.remove(p.organizations, org);
      return org.model();
    }

    /** Takes the logo off the organization's site. */
    public void deleteLogo(long organizationId) throws PortalException, SystemException {
      GroupEntity group = p.organization(organizationId).group();
      if (group == null) {
        return;
      }
      for (LayoutSetEntity set : new LayoutSetEntity[] {group.publicSet, group.privateSet}) {
        if (set.logoId > 0) {
          set.logoId = 0;
          set.logo = null;
          p.update(set);
        }
      }
    }
  }

  public static class UserService {
    final InMemoryPortal p;

    UserService(InMemoryPortal p) { this.p = p; }

    public User addUser(long creatorUserId, long companyId, boolean autoPassword, String password1,
        String password2, boolean autoScreenName, String screenName, String emailAddress, long facebookId,
        String openId, Locale locale, String firstName, String middleName, String lastName, int prefixId,
        int suffixId, boolean male, int birthdayMonth, int birthdayDay, int birthdayYear, String jobTitle,
        long[] groupIds, long[] organizationIds, long[] roleIds, long[] userGroupIds, boolean sendEmail,
        ServiceContext serviceContext) throws PortalException, SystemException {
      p.company(companyId);
      String email = emailAddress == null ? "" : emailAddress.trim().toLowerCase();
      if (email.indexOf('@') < 1) {
        throw new UserEmailAddressException("Not an e-mail address: " + emailAddress);
      }
      String name = autoScreenName ? email.substring(0, email.indexOf('@')) : screenName;
      name = name == null ? "" : name.trim().toLowerCase();
      for (int i = 1; autoScreenName && fetchUserByScreenName(companyId, name) != null; i++) {
        name = email.substring(0, email.indexOf('@')) + "." + i;
      }
      if (name.length() == 0) {
        throw new UserScreenNameException("A user needs a screen name");
      }
      if (fetchUserByScreenName(companyId, name) != null) {
        throw new DuplicateUserScreenNameException(name);
      }
      if (find(companyId, email) != null) {
        throw new DuplicateUserEmailAddressException(email);
      }
      if (!autoPassword && (isBlank(password1) || !password1.equals(password2))) {
        throw new UserPasswordException(isBlank(password1)
            ? UserPasswordException.PASSWORD_INVALID : UserPasswordException.PASSWORDS_DO_NOT_MATCH);
      }
      String password = autoPassword ? Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36) : password1;
      UserEntity u = new UserEntity(p, companyId, false, name, email, password, firstName, middleName, lastName);
      for (long id : groupIds == null ? new long[0] : groupIds) {
        u.groupIds.add(p.group(id).id);
      }
      for (long id : organizationIds == null ? new long[0] : organizationIds) {
        u.organizationIds.add(p.organization(id).id);
      }
      for (long id : roleIds == null ? new long[0] : roleIds) {
        u.roleIds.add(p.role(id).id);
      }
      // In this stub the userGroupIds and sendEmail arguments are ignored. Liferay adds the new
      // user to those user groups, and when sendEmail is set and the portal allows it, Liferay
      // mails the user their login details.
      return p.create(p.users, u).model();
    }

    private UserEntity find(long companyId, String emailAddress) {
      for (UserEntity u : p.users.values()) {
        if (u.companyId == companyId && emailAddress != null
            && u.emailAddress.equalsIgnoreCase(emailAddress.trim())) {
          return u;
        }
      }
      return null;
    }

    public User getUser(long userId) throws PortalException {
      return p.user(userId).model();
    }

    public long getDefaultUserId(long companyId) throws PortalException {
      return p.company(companyId).defaultUserId;
    }

    /** The user with that screen name (compared as the portal keeps them, in lower case), or null. */
    public User fetchUserByScreenName(long companyId, String screenName) {
      for (UserEntity u : p.users.values()) {
        if (u.companyId == companyId && screenName != null
            && u.screenName.equalsIgnoreCase(screenName.trim())) {
          return u.model();
        }
      }
      return null;
    }

    public long getUserIdByEmailAddress(long companyId, String emailAddress) throws PortalException {
      UserEntity u = find(companyId, emailAddress);
      if (u == null) {
        throw new NoSuchUserException("No user with e-mail address " + emailAddress);
      }
      return u.id;
    }

    public User updateUser(User user) throws SystemException {
      p.update(p.kept(p.users, user));
      return user;
    }

    public User updatePassword(long userId, String password1, String password2, boolean passwordReset,
        boolean silentUpdate) throws PortalException, SystemException {
      UserEntity u = p.user(userId);
      // This stub checks only that the password is not blank and matches password2. Liferay also
      // checks the new password against the company's password policy and rejects passwords that
      // break it.
      if (isBlank(password1)) {
        throw new UserPasswordException(UserPasswordException.PASSWORD_INVALID);
      }
      if (!password1.equals(password2)) {
        throw new UserPasswordException(UserPasswordException.PASSWORDS_DO_NOT_MATCH);
      }
      u.password = password1;
      u.passwordReset = passwordReset;
      p.update(u);
      return u.model();
    }

    /** The current login becomes the last one; this one is now, from loginIP. */
    public User updateLastLogin(long userId, String loginIP) throws PortalException, SystemException {
      UserEntity u = p.user(userId);
      u.lastLoginDate = u.loginDate;
      u.lastLoginIP = u.loginIP;
      u.loginDate = new Date();
      u.loginIP = loginIP;
      p.update(u);
      return u.model();
    }

    /** Sets the groups the user is a member of to those given. */
    public void updateGroups(long userId, long[] newGroupIds, ServiceContext serviceContext)
        throws PortalException {
      UserEntity u = p.user(userId);
      for (long id : newGroupIds) {
        p.group(id);
      }
      u.groupIds.clear();
      for (long id : newGroupIds) {
        u.groupIds.add(id);
      }
    }

    public List<User> getOrganizationUsers(long organizationId) {
      List<User> users = new ArrayList<User>();
      for (UserEntity u : p.users.values()) {
        if (u.organizationIds.contains(organizationId)) {
          users.add(u.model());
        }
      }
      return users;
    }

    public void addOrganizationUsers(long organizationId, long[] userIds) throws PortalException {
      p.organization(organizationId);
      for (long userId : userIds) {
        p.user(userId).organizationIds.add(organizationId);
      }
    }

    public void unsetOrganizationUsers(long organizationId, long[] userIds) throws PortalException {
      p.organization(organizationId);
      for (long userId : userIds) {
        p.user(userId).organizationIds.remove(organizationId);
      }
    }

    public User deleteUser(long userId) throws PortalException, SystemException {
      UserEntity u = p.user(userId);
      if (u.defaultUser) {
        throw new RequiredUserException("The default user cannot be deleted");
      }
      p.remove(p.users, u);
      p.userGroupRoleService.forget(0, userId);
      return u.model();
    }
  }

  public static class LayoutService {
    final InMemoryPortal p;

    LayoutService(InMemoryPortal p) { this.p = p; }

    public Layout addLayout(long userId, long groupId, boolean privateLayout, long parentLayoutId, String name,
        String title, String description, String type, boolean hidden, String friendlyURL,
        ServiceContext serviceContext) throws PortalException, SystemException {
      p.user(userId);
      // This stub drops the title and description arguments, unlike Liferay, which stores both on
      // the new page.
      return add(p.group(groupId), privateLayout, parentLayoutId, name, type, hidden, friendlyURL).model();
    }

    /** A page at the end of the group's layout set; the friendly URL must be free in that set. */
    LayoutEntity add(GroupEntity group, boolean privateLayout, long parentLayoutId, String name, String type,
        boolean hidden, String friendlyURL) throws PortalException, SystemException {
      // This stub refuses only a friendly URL already used in the same layout set. Liferay also
      // refuses badly formed friendly URLs, such as one that does not start with a slash, each
      // with its own LayoutFriendlyURLException type.
      String url = isBlank(friendlyURL) ? "/" + InMemoryPortal.normalize(name) : friendlyURL.trim();
      long layoutId = 1;
      for (LayoutEntity l : group.set(privateLayout).layouts()) {
        if (l.friendlyURL.equals(url)) {
          throw new LayoutFriendlyURLException(LayoutFriendlyURLException.DUPLICATE);
        }
        layoutId = Math.max(layoutId, l.layoutId + 1);
      }
      return p.create(p.layouts, new LayoutEntity(p, group, privateLayout, layoutId, parentLayoutId, name, type,
          hidden, url));
    }

    public Layout updateLayout(Layout layout) throws SystemException {
      LayoutEntity l = p.kept(p.layouts, layout);
      l.modifiedDate = new Date();
      p.update(l);
      return layout;
    }

    public List<Layout> getLayouts(long groupId, boolean privateLayout) {
      GroupEntity g = p.groups.get(groupId);
      return g == null ? new ArrayList<Layout>() : PortalModels.models(g.set(privateLayout).layouts());
    }
  }

  public static class LayoutSetService {
    final InMemoryPortal p;

    LayoutSetService(InMemoryPortal p) { this.p = p; }

    public LayoutSet getLayoutSet(long groupId, boolean privateLayout) throws PortalException {
      return p.group(groupId).set(privateLayout).model();
    }

    /** Keeps the file's bytes as the layout set's logo (a new logo id the first time), or drops the logo. */
    public LayoutSet updateLogo(long groupId, boolean privateLayout, boolean logo, File file)
        throws PortalException, SystemException {
      LayoutSetEntity set = p.group(groupId).set(privateLayout);
      if (logo) {
        try {
          byte[] bytes = new byte[(int) file.length()];
          DataInputStream in = new DataInputStream(new FileInputStream(file));
          try {
            in.readFully(bytes);
          } finally {
            in.close();
          }
          set.logo = bytes;
        } catch (IOException e) {
          throw new SystemException(e);
        }
        if (set.logoId <= 0) {
          set.logoId = p.nextId();
        }
      } else {
        set.logo = null;
        set.logoId = 0;
      }
      p.update(set);
      return set.model();
    }

    /**
     * Links the layout set to the site template of that uuid (null keeps the current one); a linked set
     * without pages gets copies of the template's pages.
     */
    public void updateLayoutSetPrototypeLinkEnabled(long groupId, boolean privateLayout, boolean enabled,
        String layoutSetPrototypeUuid) throws PortalException, SystemException {
      LayoutSetEntity set = p.group(groupId).set(privateLayout);
      String uuid = layoutSetPrototypeUuid == null ? set.layoutSetPrototypeUuid : layoutSetPrototypeUuid;
      LayoutSetPrototypeEntity proto = p.siteTemplateByUuid(uuid);
      if (!isBlank(uuid) && proto == null) {
        throw new NoSuchLayoutSetPrototypeException("No site template " + uuid);
      }
      set.layoutSetPrototypeUuid = uuid;
      set.layoutSetPrototypeLinkEnabled = enabled;
      p.update(set);
      if (enabled && proto != null && set.layouts().isEmpty()) {
        for (LayoutEntity l : proto.group.privateSet.layouts()) {
          LayoutEntity copy = p.layoutService.add(set.group, privateLayout, l.parentLayoutId, l.name, l.layoutType,
              l.hidden, l.friendlyURL);
          copy.typeSettings = l.typeSettings;
        }
      }
    }
  }

  public static class LayoutPrototypeService {
    final InMemoryPortal p;

    LayoutPrototypeService(InMemoryPortal p) { this.p = p; }

    public LayoutPrototype getLayoutPrototype(long layoutPrototypeId) throws PortalException {
      LayoutPrototypeEntity proto = p.layoutPrototypes.get(layoutPrototypeId);
      if (proto == null) {
        throw new NoSuchLayoutPrototypeException("No page template " + layoutPrototypeId);
      }
      return proto.model();
    }

    /** The company's page templates, only the active (or inactive) ones when active is not null. */
    public List<LayoutPrototype> search(long companyId, Boolean active, int start, int end,
        OrderByComparator order) {
      List<LayoutPrototype> list = new ArrayList<LayoutPrototype>();
      for (LayoutPrototypeEntity proto : p.layoutPrototypes.values()) {
        if (proto.companyId == companyId && (active == null || active.booleanValue() == proto.active)) {
          list.add(proto.model());
        }
      }
      return page(list, start, end, order);
    }
  }

  public static class LayoutSetPrototypeService {
    final InMemoryPortal p;

    LayoutSetPrototypeService(InMemoryPortal p) { this.p = p; }

    public LayoutSetPrototype getLayoutSetPrototype(long layoutSetPrototypeId) throws PortalException {
      LayoutSetPrototypeEntity proto = p.layoutSetPrototypes.get(layoutSetPrototypeId);
      if (proto == null) {
        throw new NoSuchLayoutSetPrototypeException("No site template " + layoutSetPrototypeId);
      }
      return proto.model();
    }

    /** The company's site templates, only the active (or inactive) ones when active is not null. */
    public List<LayoutSetPrototype> search(long companyId, Boolean active, int start, int end,
        OrderByComparator order) {
      List<LayoutSetPrototype> list = new ArrayList<LayoutSetPrototype>();
      for (LayoutSetPrototypeEntity proto : p.layoutSetPrototypes.values()) {
        if (proto.companyId == companyId && (active == null || active.booleanValue() == proto.active)) {
          list.add(proto.model());
        }
      }
      return page(list, start, end, order);
    }
  }
}
