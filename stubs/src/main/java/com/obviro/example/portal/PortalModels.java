/* Stand-in for the Liferay portal runtime (a host program): the entities it keeps (companies, organizations, sites, users, roles, pages, templates), in memory. */
package com.obviro.example.portal;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.model.Account;
import com.liferay.portal.model.Company;
import com.liferay.portal.model.Group;
import com.liferay.portal.model.Layout;
import com.liferay.portal.model.LayoutPrototype;
import com.liferay.portal.model.LayoutSet;
import com.liferay.portal.model.LayoutSetPrototype;
import com.liferay.portal.model.Organization;
import com.liferay.portal.model.Role;
import com.liferay.portal.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The kept entities. Each holds its fields and answers the model methods the plug-in calls; callers see it
 * through {@link #model()}, a proxy of the Liferay model interface. Every entity takes its id from the portal's
 * one counter when it is made.
 */
public class PortalModels {

  public abstract static class Entity<T> {
    final InMemoryPortal portal;
    final Class<T> type;
    final long id;
    private T model;

    Entity(InMemoryPortal portal, Class<T> type) {
      this.portal = portal;
      this.type = type;
      this.id = portal.nextId();
    }

    /** The entity as the Liferay model interface (always the same proxy). */
    public T model() {
      if (model == null) {
        model = InMemoryPortal.proxy(type, this);
      }
      return model;
    }

    @Override
    public String toString() {
      return type.getSimpleName() + "[" + id + "]";
    }
  }

  static <T> List<T> models(Iterable<? extends Entity<T>> entities) {
    List<T> list = new ArrayList<T>();
    for (Entity<T> e : entities) {
      list.add(e.model());
    }
    return list;
  }

  static long[] toArray(Set<Long> ids) {
    long[] a = new long[ids.size()];
    int i = 0;
    for (Long id : ids) {
      a[i++] = id;
    }
    return a;
  }

  public static class CompanyEntity extends Entity<Company> {
    final String webId;
    final AccountEntity account;
    long defaultUserId;
    long adminUserId;

    CompanyEntity(InMemoryPortal portal, String webId, String name) {
      super(portal, Company.class);
      this.webId = webId;
      this.account = new AccountEntity(portal, id, name);
    }

    public long getCompanyId() { return id; }
    public long getAccountId() { return account.id; }
    public Account getAccount() { return account.model(); }
    public String getName() { return account.name; }
    public User getDefaultUser() { return portal.users.get(defaultUserId).model(); }

    /** The name of the company's administrator. */
    public String getAdminName() {
      UserEntity admin = portal.users.get(adminUserId);
      return admin == null ? "" : admin.getFullName();
    }
  }

  public static class AccountEntity extends Entity<Account> {
    final long companyId;
    String name;
    final Date createDate = new Date();

    AccountEntity(InMemoryPortal portal, long companyId, String name) {
      super(portal, Account.class);
      this.companyId = companyId;
      this.name = name;
    }

    public long getAccountId() { return id; }
    public long getCompanyId() { return companyId; }
    public String getName() { return name; }
    public Date getCreateDate() { return createDate; }
  }

  public static class RoleEntity extends Entity<Role> {
    final long companyId;
    final String name;
    final int roleType;

    RoleEntity(InMemoryPortal portal, long companyId, String name, int roleType) {
      super(portal, Role.class);
      this.companyId = companyId;
      this.name = name;
      this.roleType = roleType;
    }

    public long getRoleId() { return id; }
    public long getCompanyId() { return companyId; }
    public String getName() { return name; }
    public int getType() { return roleType; }
  }

  public static class OrganizationEntity extends Entity<Organization> {
    final long companyId;
    final long parentOrganizationId;
    String name;
    String comments;
    final String orgType;
    final boolean recursable;
    final int statusId;

    OrganizationEntity(InMemoryPortal portal, long companyId, long parentOrganizationId, String name,
        String orgType, boolean recursable, int statusId, String comments) {
      super(portal, Organization.class);
      this.companyId = companyId;
      this.parentOrganizationId = parentOrganizationId;
      this.name = name;
      this.orgType = orgType;
      this.recursable = recursable;
      this.statusId = statusId;
      this.comments = comments;
    }

    GroupEntity group() { return portal.groupOf(Organization.class.getName(), id); }

    public long getOrganizationId() { return id; }
    public long getCompanyId() { return companyId; }
    public long getParentOrganizationId() { return parentOrganizationId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public String getType() { return orgType; }

    public Organization getParentOrganization() throws PortalException, SystemException {
      return parentOrganizationId > 0 ? portal.organization(parentOrganizationId).model() : null;
    }

    public Group getGroup() {
      GroupEntity g = group();
      return g == null ? null : g.model();
    }

    public long getGroupId() {
      GroupEntity g = group();
      return g == null ? 0 : g.id;
    }

    /** The logo of the organization's site: its public layout set's, else its private one's. */
    public long getLogoId() {
      GroupEntity g = group();
      if (g == null) {
        return 0;
      }
      return g.publicSet.logoId > 0 ? g.publicSet.logoId : g.privateSet.logoId;
    }
  }

  public static class GroupEntity extends Entity<Group> {
    final long companyId;
    final String className;
    final long classPK;
    String name;
    String friendlyURL;
    final boolean site;
    final LayoutSetEntity privateSet;
    final LayoutSetEntity publicSet;

    GroupEntity(InMemoryPortal portal, long companyId, String className, long classPK, String name,
        String friendlyURL, boolean site) {
      super(portal, Group.class);
      this.companyId = companyId;
      this.className = className;
      this.classPK = classPK;
      this.name = name;
      this.friendlyURL = friendlyURL;
      this.site = site;
      this.privateSet = new LayoutSetEntity(portal, this, true);
      this.publicSet = new LayoutSetEntity(portal, this, false);
    }

    LayoutSetEntity set(boolean privateLayout) { return privateLayout ? privateSet : publicSet; }

    public long getGroupId() { return id; }
    public long getCompanyId() { return companyId; }
    /**
     * Always 0 in this stub, where Liferay returns the group's stored parent group id.
     */
    public long getParentGroupId() { return 0; }
    public String getFriendlyURL() { return friendlyURL; }
    public boolean isSite() { return site; }
    public boolean getSite() { return site; }
    /**
     * Always true here, while in Liferay a site can be deactivated and then answers false.
     */
    public boolean isActive() { return true; }
    public boolean isOrganization() { return Organization.class.getName().equals(className); }
    public long getOrganizationId() { return isOrganization() ? classPK : 0; }
    public LayoutSet getPrivateLayoutSet() { return privateSet.model(); }
    public LayoutSet getPublicLayoutSet() { return publicSet.model(); }
    public boolean hasPrivateLayouts() { return privateSet.getPageCount() > 0; }

    /** An organization's site is named as the organization is. */
    public String getName() {
      OrganizationEntity org = isOrganization() ? portal.organizations.get(classPK) : null;
      return org != null ? org.name : name;
    }
  }

  public static class LayoutSetEntity extends Entity<LayoutSet> {
    final GroupEntity group;
    final boolean privateLayout;
    long logoId;
    byte[] logo;
    String layoutSetPrototypeUuid = "";
    boolean layoutSetPrototypeLinkEnabled;

    LayoutSetEntity(InMemoryPortal portal, GroupEntity group, boolean privateLayout) {
      super(portal, LayoutSet.class);
      this.group = group;
      this.privateLayout = privateLayout;
    }

    List<LayoutEntity> layouts() {
      List<LayoutEntity> list = new ArrayList<LayoutEntity>();
      for (LayoutEntity l : portal.layouts.values()) {
        if (l.groupId == group.id && l.privateLayout == privateLayout) {
          list.add(l);
        }
      }
      return list;
    }

    public long getGroupId() { return group.id; }
    public long getCompanyId() { return group.companyId; }
    public Group getGroup() { return group.model(); }
    public boolean isPrivateLayout() { return privateLayout; }
    public boolean getPrivateLayout() { return privateLayout; }
    public long getLogoId() { return logoId; }
    public int getPageCount() { return layouts().size(); }
    public String getLayoutSetPrototypeUuid() { return layoutSetPrototypeUuid; }

    public long getLayoutSetPrototypeId() {
      LayoutSetPrototypeEntity proto = portal.siteTemplateByUuid(layoutSetPrototypeUuid);
      return proto == null ? 0 : proto.id;
    }

    /** The bytes of the logo last written to this layout set (null when it has none); the API has no getter. */
  }

  public static class LayoutEntity extends Entity<Layout> {
    final long companyId;
    final long groupId;
    final boolean privateLayout;
    final long layoutId;
    final long parentLayoutId;
    final String name;
    final String layoutType;
    final boolean hidden;
    final String friendlyURL;
    String typeSettings = "";
    String layoutPrototypeUuid = "";
    boolean layoutPrototypeLinkEnabled;
    final Date createDate = new Date();
    Date modifiedDate = createDate;

    LayoutEntity(InMemoryPortal portal, GroupEntity group, boolean privateLayout, long layoutId,
        long parentLayoutId, String name, String layoutType, boolean hidden, String friendlyURL) {
      super(portal, Layout.class);
      this.companyId = group.companyId;
      this.groupId = group.id;
      this.privateLayout = privateLayout;
      this.layoutId = layoutId;
      this.parentLayoutId = parentLayoutId;
      this.name = name;
      this.layoutType = layoutType;
      this.hidden = hidden;
      this.friendlyURL = friendlyURL;
    }

    public long getCompanyId() { return companyId; }
    public long getGroupId() { return groupId; }
    public Group getGroup() { return portal.groups.get(groupId).model(); }
    public boolean isPrivateLayout() { return privateLayout; }
    public boolean getPrivateLayout() { return privateLayout; }
    /**
     * The one stored name for every locale, where Liferay picks the name in the current language.
     */
    public String getNameCurrentValue() { return name; }
    public String getType() { return layoutType; }
    public String getFriendlyURL() { return friendlyURL; }
    public String getTypeSettings() { return typeSettings; }
    public void setTypeSettings(String typeSettings) { this.typeSettings = typeSettings; }
    public String getLayoutPrototypeUuid() { return layoutPrototypeUuid; }
    public void setLayoutPrototypeUuid(String uuid) { this.layoutPrototypeUuid = uuid; }
    public void setLayoutPrototypeLinkEnabled(boolean enabled) { this.layoutPrototypeLinkEnabled = enabled; }
    public Date getCreateDate() { return createDate; }
    public Date getModifiedDate() { return modifiedDate; }
    public void setModifiedDate(Date modifiedDate) { this.modifiedDate = modifiedDate; }
  }

  /** A template: a template group holding its pages. */
  abstract static class PrototypeEntity<T> extends Entity<T> {
    final long companyId;
    final String uuid;
    final String name;
    final boolean active;
    GroupEntity group;

    PrototypeEntity(InMemoryPortal portal, Class<T> type, long companyId, String name, boolean active) {
      super(portal, type);
      this.companyId = companyId;
      this.uuid = InMemoryPortal.uuid(type, id);
      this.name = name;
      this.active = active;
    }

    public String getUuid() { return uuid; }
    public String getNameCurrentValue() { return name; }
  }

  /** A page template: its one private page is the template's layout. */
  public static class LayoutPrototypeEntity extends PrototypeEntity<LayoutPrototype> {
    LayoutPrototypeEntity(InMemoryPortal portal, long companyId, String name, boolean active) {
      super(portal, LayoutPrototype.class, companyId, name, active);
    }

    public long getLayoutPrototypeId() { return id; }

    public Layout getLayout() {
      List<LayoutEntity> layouts = group.privateSet.layouts();
      return layouts.isEmpty() ? null : layouts.get(0).model();
    }
  }

  /** A site template: its private pages are copied to a site linked to it. */
  public static class LayoutSetPrototypeEntity extends PrototypeEntity<LayoutSetPrototype> {
    LayoutSetPrototypeEntity(InMemoryPortal portal, long companyId, String name, boolean active) {
      super(portal, LayoutSetPrototype.class, companyId, name, active);
    }

    public long getLayoutSetPrototypeId() { return id; }
  }

  public static class UserEntity extends Entity<User> {
    final long companyId;
    final boolean defaultUser;
    String screenName;
    String emailAddress;
    String password;
    boolean passwordReset;
    String firstName;
    String middleName;
    String lastName;
    final Date createDate = new Date();
    Date modifiedDate = createDate;
    Date loginDate;
    String loginIP = "";
    Date lastLoginDate;
    String lastLoginIP = "";
    final Set<Long> groupIds = new TreeSet<Long>();
    final Set<Long> organizationIds = new TreeSet<Long>();
    final Set<Long> roleIds = new TreeSet<Long>();

    UserEntity(InMemoryPortal portal, long companyId, boolean defaultUser, String screenName,
        String emailAddress, String password, String firstName, String middleName, String lastName) {
      super(portal, User.class);
      this.companyId = companyId;
      this.defaultUser = defaultUser;
      this.screenName = screenName;
      this.emailAddress = emailAddress;
      this.password = password;
      this.firstName = firstName;
      this.middleName = middleName;
      this.lastName = lastName;
    }

    /** The groups the user is a member of: its own, and those of its organizations. */
    Set<Long> memberGroupIds() {
      Set<Long> ids = new TreeSet<Long>();
      for (Long groupId : groupIds) {
        if (portal.groups.containsKey(groupId)) {
          ids.add(groupId);
        }
      }
      for (Long orgId : organizationIds) {
        OrganizationEntity org = portal.organizations.get(orgId);
        GroupEntity g = org == null ? null : org.group();
        if (g != null) {
          ids.add(g.id);
        }
      }
      return ids;
    }

    public long getUserId() { return id; }
    public long getCompanyId() { return companyId; }
    public boolean getDefaultUser() { return defaultUser; }
    /**
     * Always true here, while Liferay's answer follows the user's status, so a deactivated user
     * gives false.
     */
    public boolean isActive() { return true; }
    public String getScreenName() { return screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public String getEmailAddress() { return emailAddress; }
    public String getPassword() { return password; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public Date getCreateDate() { return createDate; }
    public Date getModifiedDate() { return modifiedDate; }
    public void setModifiedDate(Date modifiedDate) { this.modifiedDate = modifiedDate; }
    public String getLoginIP() { return loginIP; }

    public String getFullName() {
      StringBuilder sb = new StringBuilder();
      for (String part : new String[] {firstName, middleName, lastName}) {
        if (part != null && part.trim().length() > 0) {
          sb.append(sb.length() > 0 ? " " : "").append(part.trim());
        }
      }
      return sb.toString();
    }

    public long[] getOrganizationIds() { return toArray(organizationIds); }
    public boolean hasOrganization() { return !organizationIds.isEmpty(); }
    public long[] getGroupIds() { return toArray(memberGroupIds()); }

    public List<Organization> getOrganizations() {
      List<Organization> list = new ArrayList<Organization>();
      for (Long orgId : organizationIds) {
        OrganizationEntity org = portal.organizations.get(orgId);
        if (org != null) {
          list.add(org.model());
        }
      }
      return list;
    }

    public List<Group> getGroups() {
      List<Group> list = new ArrayList<Group>();
      for (Long groupId : memberGroupIds()) {
        list.add(portal.groups.get(groupId).model());
      }
      return list;
    }

  }
}
