/* Stand-in for the RedCell server's access domain service (not served): one deployment's access domains, in memory. */
package com.obviro.redcell.server;

import com.obviro.redcell.interfaces.core.ap.IAccessDomainService;
import com.obviro.redcell.interfaces.core.ap.dto.AccessDomain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccessDomainServiceImpl implements IAccessDomainService {
	private final Map<Long, AccessDomain> domains = new TreeMap<Long, AccessDomain>();

	public synchronized void updateDomain(AccessDomain domain) {
		domains.put(domain.getId(), RedCellServer.copy(domain));
	}

	public synchronized void removeDomain(long domainId) {
		domains.remove(domainId);
	}

	public synchronized void syncDomains(List<AccessDomain> list) {
		domains.clear();
		for (AccessDomain d : list)
			updateDomain(d);
	}

	/** for the host: copies of the domains by id */
	public synchronized List<AccessDomain> findAll() {
		List<AccessDomain> all = new ArrayList<AccessDomain>();
		for (AccessDomain d : domains.values())
			all.add(RedCellServer.copy(d));
		return all;
	}
}
