/* Stand-in for the Liferay portal runtime (a host program): installs an in-memory portal behind portal-service's bean locator, PortalUtil and PropsUtil. */
package com.obviro.example.portal;

import com.liferay.portal.ModelListenerException;
import com.liferay.portal.NoSuchCompanyException;
import com.liferay.portal.NoSuchGroupException;
import com.liferay.portal.NoSuchOrganizationException;
import com.liferay.portal.NoSuchRoleException;
import com.liferay.portal.NoSuchUserException;
import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.BeanLocatorException;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.events.Action;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.util.Props;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.kernel.util.ReferenceRegistry;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.portal.model.Group;
import com.liferay.portal.model.LayoutPrototype;
import com.liferay.portal.model.LayoutSetPrototype;
import com.liferay.portal.model.ModelListener;
import com.liferay.portal.model.RoleConstants;
import com.liferay.portal.model.User;
import com.liferay.portal.service.CompanyLocalService;
import com.liferay.portal.service.GroupLocalService;
import com.liferay.portal.service.LayoutLocalService;
import com.liferay.portal.service.LayoutPrototypeLocalService;
import com.liferay.portal.service.LayoutSetLocalService;
import com.liferay.portal.service.LayoutSetPrototypeLocalService;
import com.liferay.portal.service.OrganizationLocalService;
import com.liferay.portal.service.RoleLocalService;
import com.liferay.portal.service.ServiceContextThreadLocal;
import com.liferay.portal.service.UserGroupRoleLocalService;
import com.liferay.portal.service.UserLocalService;
import com.liferay.portal.util.Portal;
import com.liferay.portal.util.PortalUtil;

import com.obviro.example.portal.PortalModels.CompanyEntity;
import com.obviro.example.portal.PortalModels.Entity;
import com.obviro.example.portal.PortalModels.GroupEntity;
import com.obviro.example.portal.PortalModels.LayoutEntity;
import com.obviro.example.portal.PortalModels.LayoutPrototypeEntity;
import com.obviro.example.portal.PortalModels.LayoutSetPrototypeEntity;
import com.obviro.example.portal.PortalModels.OrganizationEntity;
import com.obviro.example.portal.PortalModels.RoleEntity;
import com.obviro.example.portal.PortalModels.UserEntity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A fresh portal on every {@link #install}: the default company, the Guest site, the default user, an
 * administrator, the roles Administrator and Organization Administrator, a page template and a site template.
 * All entities take their ids from one counter that starts at {@link #FIRST_ID}. The portal is also the bean
 * locator that answers the service interfaces' names.
 */
public class InMemoryPortal implements BeanLocator {

  public static final long FIRST_ID = 10100;
  public static final String COMPANY_NAME = "Liferay";
  public static final String COMPANY_WEB_ID = "liferay.com";
  public static final String ADMIN_SCREEN_NAME = "test";
  public static final String ADMIN_EMAIL = "test@liferay.com";
  public static final String ADMIN_PASSWORD = "test";
  public static final String PAGE_TEMPLATE_NAME = "Blog";
  public static final String SITE_TEMPLATE_NAME = "Community Site";
  public static final String ORGANIZATION_STATUS_KEY = "sql.data.com.liferay.portal.model.ListType.organization.status";
  static final String LISTENER_PREFIX = "value.object.listener.";

  private static InMemoryPortal current;

  private long nextId = FIRST_ID;
  long defaultCompanyId;
  final Map<Long, CompanyEntity> companies = new TreeMap<Long, CompanyEntity>();
  final Map<Long, OrganizationEntity> organizations = new TreeMap<Long, OrganizationEntity>();
  final Map<Long, GroupEntity> groups = new TreeMap<Long, GroupEntity>();
  final Map<Long, UserEntity> users = new TreeMap<Long, UserEntity>();
  final Map<Long, RoleEntity> roles = new TreeMap<Long, RoleEntity>();
  final Map<Long, LayoutEntity> layouts = new TreeMap<Long, LayoutEntity>();
  final Map<Long, LayoutPrototypeEntity> layoutPrototypes = new TreeMap<Long, LayoutPrototypeEntity>();
  final Map<Long, LayoutSetPrototypeEntity> layoutSetPrototypes = new TreeMap<Long, LayoutSetPrototypeEntity>();
  /** {userId, groupId, roleId} */
  final List<long[]> userGroupRoles = new ArrayList<long[]>();
  final Properties props = new Properties();
  final Map<String, List<ModelListener<?>>> listeners = new HashMap<String, List<ModelListener<?>>>();
  private List<Action> loginActions;
  private final Map<String, Object> services = new LinkedHashMap<String, Object>();

  final PortalServices.GroupService groupService = new PortalServices.GroupService(this);
  final PortalServices.UserService userService = new PortalServices.UserService(this);
  final PortalServices.UserGroupRoleService userGroupRoleService = new PortalServices.UserGroupRoleService(this);
  final PortalServices.LayoutService layoutService = new PortalServices.LayoutService(this);

  private InMemoryPortal() {
    register(CompanyLocalService.class, new PortalServices.CompanyService(this));
    register(GroupLocalService.class, groupService);
    register(OrganizationLocalService.class, new PortalServices.OrganizationService(this));
    register(UserLocalService.class, userService);
    register(UserGroupRoleLocalService.class, userGroupRoleService);
    register(RoleLocalService.class, new PortalServices.RoleService(this));
    register(LayoutLocalService.class, layoutService);
    register(LayoutSetLocalService.class, new PortalServices.LayoutSetService(this));
    register(LayoutPrototypeLocalService.class, new PortalServices.LayoutPrototypeService(this));
    register(LayoutSetPrototypeLocalService.class, new PortalServices.LayoutSetPrototypeService(this));
  }

  private void register(Class<?> serviceType, Object backing) {
    services.put(serviceType.getName(), proxy(serviceType, backing));
  }

  /**
   * Starts a fresh portal with the given portal properties (PortletProvider.getPortalProperties(), may be null)
   * and installs it: bean locator, PortalUtil, PropsUtil; the services' cached references are released and the
   * thread's service contexts dropped.
   */
  public static synchronized InMemoryPortal install(Properties portalProperties) {
    InMemoryPortal portal = new InMemoryPortal();
    try {
      portal.seed();
    } catch (Exception e) {
      throw new IllegalStateException("The in-memory portal could not be seeded", e);
    }
    portal.configure(portalProperties);
    current = portal;
    ReferenceRegistry.releaseReferences();
    PortalBeanLocatorUtil.setBeanLocator(portal);
    new PortalUtil().setPortal(proxy(Portal.class, new PortalFacade(portal)));
    PropsUtil.setProps(proxy(Props.class, new PropsFacade(portal)));
    while (ServiceContextThreadLocal.popServiceContext() != null) {
      // drop the service contexts a previous run left on this thread
    }
    return portal;
  }

  /** The portal installed last. */
  public static InMemoryPortal current() {
    if (current == null) {
      throw new IllegalStateException("No in-memory portal installed");
    }
    return current;
  }

  /**
   * A login as the portal does it: the request's user becomes userId (request and session attribute
   * WebKeys.USER_ID, read back by PortalUtil.getUserId) and the login.events.post actions run.
   */
  public static void login(HttpServletRequest request, HttpServletResponse response, long userId)
      throws Exception {
    InMemoryPortal portal = current();
    portal.user(userId);
    request.setAttribute(WebKeys.USER_ID, Long.valueOf(userId));
    request.getSession().setAttribute(WebKeys.USER_ID, Long.valueOf(userId));
    for (Action action : portal.loginActions()) {
      action.run(request, response);
    }
  }

  /** The entity behind a model or service proxy of this portal (anything else is given back as it is). */
  public static Object unwrap(Object o) {
    if (o != null && Proxy.isProxyClass(o.getClass()) && Proxy.getInvocationHandler(o) instanceof Backed) {
      return ((Backed) Proxy.getInvocationHandler(o)).target;
    }
    return o;
  }

  /** The model listeners the portal properties named for a model class name. */
  public List<ModelListener<?>> getListeners(String modelClassName) {
    List<ModelListener<?>> list = listeners.get(modelClassName);
    return list == null ? new ArrayList<ModelListener<?>>() : list;
  }

  private void seed() throws Exception {
    CompanyEntity company = new CompanyEntity(this, COMPANY_WEB_ID, COMPANY_NAME);
    companies.put(company.id, company);
    defaultCompanyId = company.id;
    GroupEntity guest = create(groups, groupService.make(company.id, Group.class.getName(), 0, "Guest", true));
    layoutService.add(guest, false, 0, "Welcome", "portlet", false, "/home");
    UserEntity defaultUser = create(users, new UserEntity(this, company.id, true, "default",
        "default@" + COMPANY_WEB_ID, "", "", "", ""));
    company.defaultUserId = defaultUser.id;
    RoleEntity admin = create(roles, new RoleEntity(this, company.id, "Administrator", RoleConstants.TYPE_REGULAR));
    create(roles, new RoleEntity(this, company.id, "Organization Administrator", RoleConstants.TYPE_ORGANIZATION));
    UserEntity administrator = new UserEntity(this, company.id, false, ADMIN_SCREEN_NAME, ADMIN_EMAIL,
        ADMIN_PASSWORD, "Test", "", "Test");
    administrator.roleIds.add(admin.id);
    administrator.groupIds.add(guest.id);
    company.adminUserId = create(users, administrator).id;

    LayoutPrototypeEntity pageTemplate = new LayoutPrototypeEntity(this, company.id, PAGE_TEMPLATE_NAME, true);
    pageTemplate.group = create(groups, groupService.make(company.id, LayoutPrototype.class.getName(),
        pageTemplate.id, PAGE_TEMPLATE_NAME + " template", false));
    create(layoutPrototypes, pageTemplate);
    layoutService.add(pageTemplate.group, true, 0, PAGE_TEMPLATE_NAME, "portlet", false, "/blog")
        .typeSettings = "layout-template-id=2_columns_iii\ncolumn-1=33,\ncolumn-2=148_INSTANCE_blog,\n";

    LayoutSetPrototypeEntity siteTemplate = new LayoutSetPrototypeEntity(this, company.id, SITE_TEMPLATE_NAME, true);
    siteTemplate.group = create(groups, groupService.make(company.id, LayoutSetPrototype.class.getName(),
        siteTemplate.id, SITE_TEMPLATE_NAME + " template", false));
    create(layoutSetPrototypes, siteTemplate);
    layoutService.add(siteTemplate.group, true, 0, "Home", "portlet", false, "/home")
        .typeSettings = "layout-template-id=2_columns_ii\ncolumn-1=3,\ncolumn-2=101_INSTANCE_news,\n";
    layoutService.add(siteTemplate.group, true, 0, "Wiki", "portlet", false, "/wiki")
        .typeSettings = "layout-template-id=1_column\ncolumn-1=36,\n";
  }

  /** Props: the portal's own defaults, then the given ones; model listeners instantiated by class name. */
  private void configure(Properties given) {
    props.setProperty("layout.friendly.url.private.group.servlet.mapping", "/group");
    props.setProperty("layout.friendly.url.public.servlet.mapping", "/web");
    props.setProperty(ORGANIZATION_STATUS_KEY, "12017");
    if (given != null) {
      props.putAll(given);
    }
    for (String key : props.stringPropertyNames()) {
      if (key.startsWith(LISTENER_PREFIX)) {
        List<ModelListener<?>> list = new ArrayList<ModelListener<?>>();
        for (String className : split(props.getProperty(key))) {
          list.add((ModelListener<?>) instantiate(className));
        }
        listeners.put(key.substring(LISTENER_PREFIX.length()), list);
      }
    }
  }

  /** The login.events.post actions, made on the first login as the portal's events processor does. */
  private synchronized List<Action> loginActions() {
    if (loginActions == null) {
      loginActions = new ArrayList<Action>();
      for (String className : split(props.getProperty("login.events.post"))) {
        loginActions.add((Action) instantiate(className));
      }
    }
    return loginActions;
  }

  private static Object instantiate(String className) {
    try {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      return Class.forName(className, true, loader != null ? loader : InMemoryPortal.class.getClassLoader())
          .getConstructor().newInstance();
    } catch (Exception e) {
      throw new IllegalStateException("Cannot make " + className, e);
    }
  }

  static String[] split(String value) {
    List<String> parts = new ArrayList<String>();
    for (String part : value == null ? new String[0] : value.split(",")) {
      if (part.trim().length() > 0) {
        parts.add(part.trim());
      }
    }
    return parts.toArray(new String[parts.size()]);
  }

  /** A name as a friendly URL part: lower case, runs of other characters than letters and digits as "-". */
  static String normalize(String name) {
    String s = name == null ? "" : name.trim().toLowerCase().replaceAll("[^a-z0-9]+", "-");
    return s.replaceAll("^-+|-+$", "");
  }

  static String uuid(Class<?> type, long id) {
    return UUID.nameUUIDFromBytes((type.getName() + ":" + id).getBytes()).toString();
  }

  long nextId() {
    return nextId++;
  }

  // ---- lookups

  CompanyEntity company(long companyId) throws NoSuchCompanyException {
    CompanyEntity c = companies.get(companyId);
    if (c == null) {
      throw new NoSuchCompanyException("No company " + companyId);
    }
    return c;
  }

  OrganizationEntity organization(long organizationId) throws NoSuchOrganizationException {
    OrganizationEntity o = organizations.get(organizationId);
    if (o == null) {
      throw new NoSuchOrganizationException("No organization " + organizationId);
    }
    return o;
  }

  GroupEntity group(long groupId) throws NoSuchGroupException {
    GroupEntity g = groups.get(groupId);
    if (g == null) {
      throw new NoSuchGroupException("No group " + groupId);
    }
    return g;
  }

  UserEntity user(long userId) throws NoSuchUserException {
    UserEntity u = users.get(userId);
    if (u == null) {
      throw new NoSuchUserException("No user " + userId);
    }
    return u;
  }

  RoleEntity role(long roleId) throws NoSuchRoleException {
    RoleEntity r = roles.get(roleId);
    if (r == null) {
      throw new NoSuchRoleException("No role " + roleId);
    }
    return r;
  }

  RoleEntity role(long companyId, String name) {
    for (RoleEntity r : roles.values()) {
      if (r.companyId == companyId && r.name.equals(name)) {
        return r;
      }
    }
    return null;
  }

  GroupEntity groupOf(String className, long classPK) {
    for (GroupEntity g : groups.values()) {
      if (className.equals(g.className) && g.classPK == classPK) {
        return g;
      }
    }
    return null;
  }

  LayoutSetPrototypeEntity siteTemplateByUuid(String uuid) {
    for (LayoutSetPrototypeEntity proto : layoutSetPrototypes.values()) {
      if (proto.uuid.equals(uuid)) {
        return proto;
      }
    }
    return null;
  }

  /** The kept entity behind a model the caller hands back. */
  <E extends Entity<?>> E kept(Map<Long, E> store, Object model) throws SystemException {
    Object e = unwrap(model);
    E kept = e instanceof Entity ? store.get(((Entity<?>) e).id) : null;
    if (kept == null || kept != e) {
      throw new SystemException(model + " is not kept by the portal");
    }
    return kept;
  }

  // ---- changes, with the model listeners around them

  <E extends Entity<?>> E create(Map<Long, E> store, E e) throws SystemException {
    fire("onBeforeCreate", e);
    store.put(e.id, e);
    fire("onAfterCreate", e);
    return e;
  }

  void update(Entity<?> e) throws SystemException {
    // Unlike Liferay, whose services persist the model between these two events, this stub stores
    // nothing here: callers change the kept entity in place, and only the listeners run.
    fire("onBeforeUpdate", e);
    fire("onAfterUpdate", e);
  }

  void remove(Map<Long, ? extends Entity<?>> store, Entity<?> e) throws SystemException {
    fire("onBeforeRemove", e);
    store.remove(e.id);
    fire("onAfterRemove", e);
  }

  private void fire(String event, Entity<?> e) throws SystemException {
    for (ModelListener<?> listener : getListeners(e.type.getName())) {
      try {
        ModelListener.class.getMethod(event, Object.class).invoke(listener, e.model());
      } catch (InvocationTargetException x) {
        Throwable cause = x.getCause();
        if (cause instanceof SystemException) {
          throw (SystemException) cause;
        }
        if (cause instanceof RuntimeException) {
          throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
          throw (Error) cause;
        }
        throw new ModelListenerException(cause);
      } catch (Exception x) {
        throw new IllegalStateException(x);
      }
    }
  }

  // ---- the bean locator

  public ClassLoader getClassLoader() {
    return InMemoryPortal.class.getClassLoader();
  }

  public String[] getNames() {
    return services.keySet().toArray(new String[services.size()]);
  }

  public Class<?> getType(String name) {
    return locate(name).getClass().getInterfaces()[0];
  }

  public <T> Map<String, T> locate(Class<T> type) {
    Map<String, T> found = new LinkedHashMap<String, T>();
    for (Map.Entry<String, Object> e : services.entrySet()) {
      if (type.isInstance(e.getValue())) {
        found.put(e.getKey(), type.cast(e.getValue()));
      }
    }
    return found;
  }

  public Object locate(String name) {
    Object service = services.get(name);
    if (service == null) {
      throw new BeanLocatorException(name + " is not a service of the in-memory portal");
    }
    return service;
  }

  // ---- proxies

  static <T> T proxy(Class<T> type, Object backing) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new Backed(backing)));
  }

  /** Sends an interface method to the backing object's public method of the same name and parameters. */
  static final class Backed implements InvocationHandler {
    final Object target;

    Backed(Object target) {
      this.target = target;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      if (method.getName().equals("equals") && args != null && args.length == 1) {
        return unwrap(args[0]) == target;
      }
      Method impl;
      try {
        // A service or model method that the backing object lacks throws
        // UnsupportedOperationException in this stub, while Liferay's real services and models
        // implement every interface method.
        impl = target.getClass().getMethod(method.getName(), method.getParameterTypes());
      } catch (NoSuchMethodException e) {
        throw new UnsupportedOperationException(method.getDeclaringClass().getSimpleName() + "."
            + method.getName() + " is not answered by the in-memory portal");
      }
      synchronized (InMemoryPortal.class) {
        try {
          return impl.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
    }
  }

  /** PortalUtil's portal: the default company, the request's user, company administrators. */
  public static class PortalFacade {
    final InMemoryPortal p;

    PortalFacade(InMemoryPortal p) {
      this.p = p;
    }

    public long getDefaultCompanyId() {
      return p.defaultCompanyId;
    }

    public long getUserId(HttpServletRequest request) {
      Object userId = request.getAttribute(WebKeys.USER_ID);
      if (userId == null && request.getSession(false) != null) {
        userId = request.getSession(false).getAttribute(WebKeys.USER_ID);
      }
      return userId instanceof Long ? ((Long) userId).longValue() : 0;
    }

    /** True for a user with the company's Administrator role. */
    public boolean isCompanyAdmin(User user) throws PortalException {
      UserEntity u = p.user(user.getUserId());
      RoleEntity admin = p.role(u.companyId, RoleConstants.ADMINISTRATOR);
      return admin != null && u.roleIds.contains(admin.id);
    }
  }

  /** PropsUtil's props: the portal properties. */
  public static class PropsFacade {
    final InMemoryPortal p;

    PropsFacade(InMemoryPortal p) {
      this.p = p;
    }

    /**
     * Only get(String) is answered; other Props methods, such as getArray or contains, reach
     * Backed and throw UnsupportedOperationException, where Liferay's PropsUtil answers them.
     */
    public String get(String key) {
      return p.props.getProperty(key);
    }

  }
}
