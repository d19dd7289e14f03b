/*
 * Manages customer sites, each pairing a Liferay organization (with its site group) and an
 * administrator user with a locally persisted CustomerSite record that holds the admin id,
 * screen-name prefix and foreign id. Reads combine persisted rows with Liferay lookups made
 * through LiferayMSPService. Writes call Liferay's local services first, then save the
 * CustomerSite and commit the unit of work. saveSite branches on whether the DTO is new: a new
 * site gets its organization, logo, pages or site template, and admin user in that order, while an
 * existing one has its organization, logo, user, password, admin role and foreign id updated.
 * Deletion removes or detaches the organization's users before deleting the organization and its
 * record.
 */
package com.obviro.synergy.domain.impl;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.nva.portal.CustomerSiteReadService;
import com.obviro.nva.portal.model.ICustomerSiteItem;
import com.obviro.nvcore.function.IFunction;
import com.obviro.synergy.app.turnup.LayoutTypes;
import com.obviro.synergy.domain.ICustomerSiteService;
import com.obviro.synergy.domain.model.CustomerSiteDTO;
import com.obviro.synergy.domain.model.CustomerTableItem;
import com.obviro.synergy.domain.model.OrganizationDTO;
import com.obviro.synergy.domain.model.UserDTO;
import com.obviro.synergy.persistence.CustomerSite;
import com.obviro.synergy.persistence.ICustomerSitePersistence;
import com.google.common.collect.Lists;
import com.liferay.portal.DuplicateOrganizationException;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.model.Company;
import com.liferay.portal.model.Layout;
import com.liferay.portal.model.LayoutPrototype;
import com.liferay.portal.model.Organization;
import com.liferay.portal.model.User;
import com.liferay.portal.service.CompanyLocalServiceUtil;
import com.liferay.portal.service.LayoutLocalServiceUtil;
import com.liferay.portal.service.LayoutPrototypeLocalServiceUtil;
import com.liferay.portal.service.LayoutSetLocalServiceUtil;
import com.liferay.portal.service.OrganizationLocalServiceUtil;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.ServiceContextThreadLocal;
import com.liferay.portal.service.UserGroupRoleLocalServiceUtil;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.liferay.portal.util.PortalUtil;

import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class CustomerSiteService implements ICustomerSiteService, 
CustomerSiteReadService {

  /**
   * Format for prefixed screen names: prefix "abc" with screen name "bob" gives "abc-bob".
   */
  public static final String SCREEN_PREFIX_FMT = "%s-%s";

  /**
   * Placeholder password put into the edit form; saveSite skips the password update while the DTO
   * still carries this value.
   */
  private static final String USER_PWD_NOCHG = "nochange";

  /**
   * Store of CustomerSite records, looked up by the same id as the Liferay organization (the site
   * id).
   */
  ICustomerSitePersistence ps;
  LiferayMSPService service;

  @Inject
  public CustomerSiteService(ICustomerSitePersistence ps) {
    this.ps = ps;
    // The Liferay helper comes from the Factory rather than through the injected constructor
    // argument.
    service = Factory.getInstance(LiferayMSPService.class);
  }

  @Override
  public List<CustomerTableItem> findCustomerSiteItems() {
    return findCustomerSiteItemsInternal();
  }
  
  /**
   * Builds one CustomerTableItem for each persisted site whose organization still resolves in
   * Liferay, and silently drops rows whose organization lookup returns null. The generic T lets
   * the same list serve both the CustomerTableItem caller and the ICustomerSiteItem caller through
   * an unchecked cast.
   */
  private <T extends ICustomerSiteItem> List<T> 
  findCustomerSiteItemsInternal() {
    List<CustomerSite> customers = ps.findAll();
    List<T> model = Lists.newArrayList();

    for (CustomerSite site : customers) {
      // attempt to fetch the site name from liferay
      String siteName = service.findSiteNameForId(site.getSiteId());
      if(siteName!=null) {
        // attempt to fetch the user name from liferay
        String adminName = service.findNameForUserId(site.getAdminId());
        model.add((T)new CustomerTableItem(
            site.getSiteId(), siteName, adminName, site.created(),
            site.getForeignId()
            ));
      }
    }
    return model;
  }

  @Override
  public CustomerSiteDTO createSite() {
    return new CustomerSiteDTO();
  }

  
  /**
   * Loads the persisted record, the matching Liferay organization and the admin user into a form
   * DTO. The user part stays blank when the admin can't be found. The password is set to the
   * no-change marker so that saving an untouched form doesn't reset it.
   */
  @Override
  public CustomerSiteDTO editSite(long siteId) {
    CustomerSite site = ps.findById(siteId);
    
    Organization orgEntity = service.findOrganization(siteId);
    User userEntity = service.findUser(site.getAdminId());
    
    UserDTO user = new UserDTO();
    if(userEntity!=null) {
      user.setFirstName(userEntity.getFirstName());
      user.setLastName(userEntity.getLastName());
      user.setScreenName(userEntity.getScreenName());
      user.setEmail(userEntity.getEmailAddress());
      user.setPassword(USER_PWD_NOCHG);
      // The admin flag reflects whether the user holds the Organization Administrator role on the
      // organization's group.
      user.setSiteAdmin(service.isOrganizationAdmin(
          site.getAdminId(), orgEntity.getGroupId())
          );
      user.setUserId(site.getAdminId());
    }
    
    OrganizationDTO org = new OrganizationDTO();
      org.setName(orgEntity.getName());
      org.setDescription(orgEntity.getComments());
      org.setLogoId(orgEntity.getLogoId());
      org.setPrefix(site.getPrefix());
      org.setSiteId(siteId);
      
    return new CustomerSiteDTO(user, org, site.getForeignId());
  }
  
  @Override
  public boolean isScreenNamePrefixInUse(String prefix) {
    return ps.isScreenNamePrefixInUse(prefix);
  }
  
  /**
   * Checks the full screen name the user would receive, using the same format as saveNewUser:
   * prefix "abc" with name "bob" checks "abc-bob", while an empty or null prefix checks the name
   * as it is.
   */
  @Override
  public boolean isScreenNameInUse(String prefix, String screenName) {
    return service.isScreenNameInUse(
        StringUtils.isNotEmpty(prefix) ? String.format(
            CustomerSiteService.SCREEN_PREFIX_FMT, prefix, screenName
        ) : screenName
    );
  }
  
  /**
   * Sends new DTOs to saveNewSite. Otherwise it updates the organization identified by the DTO's
   * site id, then either updates the existing admin user or, when the DTO has no user id, creates
   * one and links it to the CustomerSite record.
   */
  @Override
  public void saveSite(CustomerSiteDTO site) throws Exception {
    if(site.isNew()) {
      saveNewSite(site);
      return;
    }

    Organization organization = OrganizationLocalServiceUtil.getOrganization(
        site.getOrganization().getSiteId()
    );
    organization.setName(site.getOrganization().getName());
    organization.setComments(site.getOrganization().getDescription());
    OrganizationLocalServiceUtil.updateOrganization(organization);
    
    /*
     *  Logo management
     */
    if(site.getOrganization().getNewLogo()!=null) {
      // A newly uploaded file replaces the logo on the organization group's layout set.
      LayoutSetLocalServiceUtil.updateLogo(
          organization.getGroupId(), 
          true, 
          true, 
          site.getOrganization().getNewLogo().getFile()
      );
    } else if(!site.getOrganization().hasLogo()){      
      // Reached when nothing was uploaded and the form cleared the logo; the delete runs only if
      // the organization currently has a logo id above zero. When hasLogo is still true, the
      // current logo is kept.
      if(organization.getLogoId()>0)
        OrganizationLocalServiceUtil.deleteLogo(organization.getOrganizationId());
    }
    
    // A user id above zero means the site already has an admin to update; otherwise a new admin is
    // created in the else branch.
    if(site.getUser().getUserId()>0) {
      User user = UserLocalServiceUtil.getUser(site.getUser().getUserId());

      user.setFirstName(site.getUser().getFirstName());
      user.setLastName(site.getUser().getLastName());
      UserLocalServiceUtil.updateUser(user);
      
      // The password changes only when the form holds something other than the placeholder set in
      // editSite.
      if(!USER_PWD_NOCHG.equals(site.getUser().getPassword())) {
        UserLocalServiceUtil.updatePassword(
            user.getUserId(), site.getUser().getPassword(), 
            site.getUser().getPassword(), false, true);
      }

      boolean isAdmin = service.isOrganizationAdmin(
          user.getUserId(), organization.getGroupId()
      );

      // The role is added or removed only when the stored state differs from the requested flag,
      // so resubmitting the same value makes no role calls.
      if(isAdmin!=site.getUser().isSiteAdmin()) {
        if(site.getUser().isSiteAdmin()) {
          UserGroupRoleLocalServiceUtil.addUserGroupRoles(
              user.getUserId(), organization.getGroupId(), 
              new long[]{service.getOrganizationAdminRoleId()}
          );
        } else {
          UserGroupRoleLocalServiceUtil.deleteUserGroupRoles(
              user.getUserId(), organization.getGroupId(), 
              new long[]{service.getOrganizationAdminRoleId()}
          );
        }
      }
      
      // The record is saved and committed only when the foreign id actually changed;
      // StringUtils.equals treats two nulls as equal.
      CustomerSite cs = ps.findById(organization.getOrganizationId());
      if(!StringUtils.equals(cs.getForeignId(), site.getForeignId())) {
        cs.setForeignId(site.getForeignId());
        ps.save(cs);
        
        Factory.getInstance(IUnitOfWork.class).commit();
      }
      
    } else {
      // No admin existed yet, so one is created with the site's prefix and its id is stored on the
      // record together with the foreign id.
      long userId = saveNewUser(
          organization, site.getOrganization().getPrefix(), site.getUser()
          );
      
      CustomerSite cs = ps.findById(organization.getOrganizationId());
      cs.setAdminId(userId);
      cs.setForeignId(site.getForeignId());
      
      ps.save(cs);
      Factory.getInstance(IUnitOfWork.class).commit();
    }
  }

  /**
   * Creates the organization as the default user, with the status taken from portal properties. A
   * ServiceContext that grants group and guest permissions is pushed onto the thread for the
   * Liferay calls. The finally block pops it even when a step throws, so it does not stay on the
   * thread. The CustomerSite row is saved and committed only after the organization, logo, pages
   * and user steps have all returned.
   */
  private void saveNewSite(CustomerSiteDTO site) throws Exception {
    long companyId = PortalUtil.getDefaultCompanyId();
    long defaultUserId = UserLocalServiceUtil.getDefaultUserId(companyId);
    // The organization status id is read from the portal property for the organization status list
    // type and parsed with GetterUtil.
    int statusId = GetterUtil.getInteger(
        PropsUtil.get("sql.data.com.liferay.portal.model.ListType.organization.status")
    );
    
    ServiceContext serviceContext = createContext();
    ServiceContextThreadLocal.pushServiceContext(serviceContext);


    Organization organization = null;
    long userId;
    try {
    try {
      organization = OrganizationLocalServiceUtil.addOrganization(
          defaultUserId, 
          //long parentOrganizationId, 
          0,
          site.getOrganization().getName(), 
          "regular-organization",
          //boolean recursable, 
          true, 
          //long regionId, 
          0,
          //long countryId, 
          0,
          //int statusId,
          statusId,
          site.getOrganization().getDescription(), 
          //boolean site,
          true, 
          serviceContext
      );
    } catch(DuplicateOrganizationException e) {
      // A duplicate name is rethrown as a plain Exception whose message is written for the user.
      throw new Exception(
          "An organization already exists with this name.  " +
              "It may have been created manually outside of this portlet." 
          );
    }

    // hasLogo gates the use of the uploaded file from getNewLogo.
    if(site.getOrganization().hasLogo()) {
      LayoutSetLocalServiceUtil.updateLogo(
          organization.getGroupId(), 
          true, 
          true, 
          site.getOrganization().getNewLogo().getFile()
      );
    }

    //check if using site template or page template 
    if(
        site.getOrganization().hasTemplate()
        && site.getOrganization().getLayoutType()==LayoutTypes.SITE
      ) {
      // Site-template path: the layout set prototype is applied to the organization's group, and
      // any Throwable is wrapped in an Exception that keeps the cause.
      try {
        SitesUtil.applyLayoutSetPrototypes(
            organization.getGroup(), 
            0,
            site.getOrganization().getTemplateId(), 
            serviceContext
        );
      } catch(Throwable t) {
        t.printStackTrace();
        throw new Exception("Error applying Site Template: "+t.getMessage(), t);
      }
    } else {
      // Reached when there is no template or the layout type is not SITE. The code adds one public
      // page: with a template it copies the page template's name and friendly URL and links the
      // page to that prototype; without one it adds a plain "Home" page at "/home".
      Layout layout = null;
        if(site.getOrganization().hasTemplate()) {
          LayoutPrototype proto = LayoutPrototypeLocalServiceUtil
              .getLayoutPrototype(site.getOrganization().getTemplateId());
          layout = LayoutLocalServiceUtil.addLayout(
              defaultUserId, organization.getGroupId(), true, 0, 
              proto.getLayout().getNameCurrentValue(), 
              "", "", "portlet", 
              false, proto.getLayout().getFriendlyURL(), 
              serviceContext
          );
          SitesUtil.applyLayoutPrototype(proto, layout, true);
        } else {
          layout = LayoutLocalServiceUtil.addLayout(
              defaultUserId, organization.getGroupId(), true, 0, 
              "Home", "", "", "portlet", 
              false, "/home", 
              serviceContext
          );
        }
    }
    
    // The admin user is created while the pushed context is still active.
    userId = saveNewUser(
        organization, site.getOrganization().getPrefix(), site.getUser()
    );
    } finally {
    ServiceContextThreadLocal.popServiceContext();
    }
    
    // The record's id is the organization id, matching the lookups in editSite and saveSite.
    CustomerSite cs = new CustomerSite(organization.getOrganizationId(), userId);
    cs.setPrefix(site.getOrganization().getPrefix());
    cs.setForeignId(site.getForeignId());
    
    ps.save(cs);
    Factory.getInstance(IUnitOfWork.class).commit();
  }


  /**
   * Creates the admin user in the organization's company and returns the new user id. The user
   * gets the given password, a screen name prefixed as in isScreenNameInUse, the US locale and
   * fixed placeholder profile values, and is joined to the organization and its group. The
   * Organization Administrator role on the group is added only when the DTO asks for it.
   */
  private long saveNewUser(
      Organization organization, String prefix, UserDTO user
      ) 
        throws Exception 
  {
    ServiceContext serviceContext = new ServiceContext();
    serviceContext.setScopeGroupId(organization.getGroupId());

    String screenName = StringUtils.isNotEmpty(prefix) ? 
        String.format(SCREEN_PREFIX_FMT, prefix, user.getScreenName()) : 
          user.getScreenName();

    User u = UserLocalServiceUtil.addUser(
        0, //long creatorUserId
        organization.getCompanyId(), //long companyId, 
        false, //boolean autoPassword, 
        user.getPassword(), //password1, 
        user.getPassword(), //password2, 
        false, //boolean autoScreenName, 
        screenName, //screenName, 
        user.getEmail(), //emailAddress, 
        0, //facebookId, 
        "", //openId, 
        Locale.US, //locale, 
        user.getFirstName(), //firstName, 
        "", //middleName, 
        user.getLastName(), //lastName, 
        0, //prefixId, 
        0, //suffixId, 
        true, //male, 
        0, //birthdayMonth, 
        1, //birthdayDay, 
        1970, //birthdayYear, 
        "", //jobTitle,
        new long[]{organization.getGroupId()}, //groupIds, 
        new long[]{organization.getOrganizationId()}, //organizationIds, 
        null, //roleIds, 
        null, //userGroupIds,
        false, //sendEmail
        serviceContext
    );
    
    // add the user to the organization's group; failures are only logged
    try {
      UserLocalServiceUtil.updateGroups(
          u.getUserId(), new long[]{organization.getGroupId()}, 
          new ServiceContext()
      );
    } catch(Throwable t) {
      t.printStackTrace();
    }
    if(user.isSiteAdmin()) {
      UserGroupRoleLocalServiceUtil.addUserGroupRoles(
          u.getUserId(), organization.getGroupId(), 
          new long[]{service.getOrganizationAdminRoleId()}
      );
    }
    
    
    return u.getUserId();
  }

  /**
   * Context for creating the organization; it adds group and guest permissions to the resources
   * created under it.
   */
  private ServiceContext createContext() {
    ServiceContext serviceContext = new ServiceContext();
    serviceContext.setAddGroupPermissions(true);
    serviceContext.setAddGuestPermissions(true);
    return serviceContext;
  }

  /**
   * Users who belong only to this organization are deleted, and users in several organizations are
   * only removed from it. For example, a user with organization ids {siteId} is deleted, while one
   * with {siteId, otherId} keeps the other membership. After that the organization and its
   * CustomerSite row are deleted and the unit of work is committed.
   */
  @Override
  public void deleteSite(long siteId) throws Exception {
    List<User> users = UserLocalServiceUtil.getOrganizationUsers(siteId);
    if(CollectionUtils.isNotEmpty(users)) for(User user : users) {
      int orgCount = user.getOrganizationIds().length;
      if(orgCount==1) {
        UserLocalServiceUtil.deleteUser(user.getUserId());
      } else {
        UserLocalServiceUtil.unsetOrganizationUsers(
            siteId, new long[]{ user.getUserId() });
      }
    }
    
    OrganizationLocalServiceUtil.deleteOrganization(siteId);
    ps.deleteById(siteId);
    Factory.getInstance(IUnitOfWork.class).commit();
  }

  /**
   * Looks up the id of the organization with this name in the default company. Returns false when
   * the match is the organization being edited, when the lookup throws, or when the id is not
   * above zero. Example: editing org 5 named "X" finds 5 and reports false, while org 7 with that
   * name reports true.
   */
  @Override
  public boolean isOrganizationNameInUse(Long currentOrgId, String orgName) {
    long orgId;
    
    try {
      orgId = OrganizationLocalServiceUtil.getOrganizationId(
          PortalUtil.getDefaultCompanyId(), 
          orgName
      );
      
      if(currentOrgId!=null && currentOrgId.longValue()==orgId) {
        return false;
      }
    } catch(Throwable t) {
      return false;
    }

    return orgId>0;
  }

  /**
   * Same pattern as isOrganizationNameInUse: a match on the user being edited, a lookup that
   * throws, or an id that is not above zero all report false.
   */
  @Override
  public boolean isEmailAddressInUse(Long userId, String emailAddress) {
    long uid;
    try {
      uid = UserLocalServiceUtil.getUserIdByEmailAddress(
          PortalUtil.getDefaultCompanyId(), emailAddress);
      if(userId!=null && uid==userId.longValue()) {
        return false;
      }
    } catch (Throwable e) {
      return false;
    }
    
    return uid>0;
  }

  /**
   * After the customer sites, adds a row with site id 0 for the default company, named after the
   * company. If the company can't be loaded, a "Global" row with admin "-" and no date is added
   * instead.
   */
  @Override
  public List<ICustomerSiteItem> findSites() {
    List<ICustomerSiteItem> items = findCustomerSiteItemsInternal();
    
    try {
      final Company c = CompanyLocalServiceUtil.getCompany(
              PortalUtil.getDefaultCompanyId());
      items.add(new CustomerTableItem(0, c.getName(), 
              c.getAdminName(), c.getAccount().getCreateDate(), ""));
    } catch (Throwable t) {
      items.add(new CustomerTableItem(0, "Global", "-", null, ""));
      t.printStackTrace();
    }

    return items;
  }
  
  /**
   * Maps a site item to its domain id, for callers that work with ICustomerSiteItem lists.
   */
  public static final IFunction<ICustomerSiteItem, Long> CUSTOMER_SITE_TO_DOMAINID = 
          new IFunction<ICustomerSiteItem, Long>() {
    @Override
    public Long apply(ICustomerSiteItem input) {
      return input.getSiteDomainId();
    }
  };

}
