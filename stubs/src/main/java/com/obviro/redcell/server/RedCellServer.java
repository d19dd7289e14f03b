/* Stand-in for the RedCell server (not served): its services, deployments and the host's entity lists, in memory. */
package com.obviro.redcell.server;

import com.obviro.common.binder.AbstractModule;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IModule;
import com.obviro.netview.service.ServiceFactory;
import com.obviro.netview.service.ServicePool;
import com.obviro.nva.auth.IAuthProvider;
import com.obviro.nva.auth.ServerDomain;
import com.obviro.nvcore.config.manager.IDataSourceHandler;
import com.obviro.redcell.interfaces.core.ap.IAccessDomainService;
import com.obviro.redcell.interfaces.core.ap.IAccessProfileService;
import com.obviro.redcell.interfaces.core.ap.IUserDomainAccessService;
import com.obviro.redcell.interfaces.core.ap.dto.AccessDomain;
import com.obviro.redcell.interfaces.core.ap.dto.AccessProfileTemplate;
import com.obviro.redcell.interfaces.core.ap.dto.UserDomainAccessDTO;
import com.obviro.redcell.interfaces.dsi.util.DSIEntityIdUtil;
import com.obviro.transport.beans.BeanEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RedCellServer {
	/** the entity types an access profile holds */
	public static final List<String> ENTITY_TYPES = Collections.unmodifiableList(
			Arrays.asList("rc-device", "rc-interface", "rc-application", "rc-service", "rc-location"));
	public static final String ACCESS_TEMPLATE = "rc-access-template";
	public static final String USER_DOMAIN_ACCESS = "rc-user-domain-access";

	private static AccessProfileServiceImpl profiles;
	private static UserDomainAccessServiceImpl userAccess;
	private static Map<ServerDomain, AccessDomainServiceImpl> deployments;
	private static Map<String, EntityList> entityLists;

	private RedCellServer() {
	}

	/**
	 * Starts an empty server: binds IAuthProvider, registers the services with ServiceFactory, and two deployments
	 * (1 at redcell-1:7443, 2 at redcell-2:7443) with their IAccessDomainService in ServicePool.
	 */
	public static synchronized void install() {
		Factory.loadModules(new IModule[] { new AbstractModule() {
			protected void configure() {
				bind(IAuthProvider.class).to(AuthProvider.class);
			}
		} });
		profiles = new AccessProfileServiceImpl(ENTITY_TYPES);
		userAccess = new UserDomainAccessServiceImpl();
		ServiceFactory.register(IAccessProfileService.class, profiles);
		ServiceFactory.register(IUserDomainAccessService.class, userAccess);
		deployments = new LinkedHashMap<ServerDomain, AccessDomainServiceImpl>();
		for (long id = 1; id <= 2; id++) {
			ServerDomain sd = new ServerDomain(id, "redcell-" + id + ":7443");
			AccessDomainServiceImpl service = new AccessDomainServiceImpl();
			deployments.put(sd, service);
			ServicePool.register(sd.getDomainId(), sd.getDefaultAddress(), IAccessDomainService.class, service);
		}
		entityLists = new LinkedHashMap<String, EntityList>();
		entityLists.put("AccessTemplate", new EntityList(ACCESS_TEMPLATE));
		entityLists.put("UserDomainAccess", new EntityList(USER_DOMAIN_ACCESS));
	}

	public static synchronized List<ServerDomain> deployments() {
		return new ArrayList<ServerDomain>(server().keySet());
	}

	/** the access domains the deployment holds, by id */
	public static synchronized List<AccessDomain> accessDomains(long deploymentId) {
		for (Map.Entry<ServerDomain, AccessDomainServiceImpl> e : server().entrySet())
			if (e.getKey().getDomainId() == deploymentId)
				return e.getValue().findAll();
		throw new IllegalArgumentException("No deployment " + deploymentId);
	}

	/** the entity list of the portlet "AccessTemplate" or "UserDomainAccess", already read */
	public static synchronized EntityList entityList(String portletId) {
		server();
		EntityList list = entityLists.get(portletId);
		if (list == null)
			throw new IllegalArgumentException("No RedCell entity list for portlet " + portletId);
		return list;
	}

	/** what goes over the wire: a deep copy */
	@SuppressWarnings("unchecked")
	static <T extends Serializable> T copy(T o) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException("cannot copy " + o, e);
		}
	}

	private static Map<ServerDomain, AccessDomainServiceImpl> server() {
		if (deployments == null)
			throw new IllegalStateException("RedCellServer.install() was not called");
		return deployments;
	}

	/** IAuthProvider bound by install: the deployments */
	public static class AuthProvider implements IAuthProvider {
		public List<ServerDomain> getSystemDomains() {
			return deployments();
		}
	}

	/** a portlet's rows, re-read from the services on refresh; AccessTemplate rows carry the template's OID */
	public static class EntityList implements IDataSourceHandler<List<BeanEntity>> {
		private final String entityType;
		private List<BeanEntity> rows = Collections.emptyList();

		EntityList(String entityType) {
			this.entityType = entityType;
			refresh();
		}

		public void refresh() {
			List<BeanEntity> read = new ArrayList<BeanEntity>();
			if (ACCESS_TEMPLATE.equals(entityType)) {
				for (AccessProfileTemplate t : profiles.findAllTemplates())
					read.add(new BeanEntity(entityType, DSIEntityIdUtil.toOid(entityType, t.getId()), 0L));
			} else {
				for (UserDomainAccessDTO r : userAccess.findAll())
					read.add(new BeanEntity(entityType, r.getOid(), 0L));
			}
			rows = read;
		}

		public List<BeanEntity> getRows() {
			return rows;
		}
	}
}
