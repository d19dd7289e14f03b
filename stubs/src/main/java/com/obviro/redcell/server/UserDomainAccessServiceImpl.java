/* Stand-in for the RedCell server's user domain access service (not served): one record per user, in memory. */
package com.obviro.redcell.server;

import com.obviro.redcell.interfaces.core.ap.IUserDomainAccessService;
import com.obviro.redcell.interfaces.core.ap.dto.UserDomainAccessDTO;
import com.obviro.redcell.interfaces.dsi.util.DSIEntityIdUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserDomainAccessServiceImpl implements IUserDomainAccessService {
	private final Map<String, UserDomainAccessDTO> records = new LinkedHashMap<String, UserDomainAccessDTO>();
	private long nextId = 1;

	public synchronized UserDomainAccessDTO createByUserId(long userId) {
		UserDomainAccessDTO existing = findByUser(userId);
		return existing == null ? new UserDomainAccessDTO(userId) : RedCellServer.copy(existing);
	}

	public synchronized UserDomainAccessDTO find(String oid) {
		UserDomainAccessDTO stored = records.get(oid);
		return stored == null ? null : RedCellServer.copy(stored);
	}

	/** a new record takes the user's existing oid, or a new one */
	public synchronized void save(UserDomainAccessDTO access) {
		if (access.getOid() == null) {
			UserDomainAccessDTO existing = findByUser(access.getUserId());
			access.setOid(existing != null ? existing.getOid()
					: DSIEntityIdUtil.toOid(RedCellServer.USER_DOMAIN_ACCESS, nextId++));
		} else if (!records.containsKey(access.getOid())) {
			throw new IllegalArgumentException("No user domain access record " + access.getOid());
		}
		records.put(access.getOid(), RedCellServer.copy(access));
	}

	public synchronized void delete(String oid) {
		if (records.remove(oid) == null)
			throw new IllegalArgumentException("No user domain access record " + oid);
	}

	/** for the host's UserDomainAccess list: copies of all records */
	public synchronized List<UserDomainAccessDTO> findAll() {
		List<UserDomainAccessDTO> all = new ArrayList<UserDomainAccessDTO>();
		for (UserDomainAccessDTO r : records.values())
			all.add(RedCellServer.copy(r));
		return all;
	}

	private UserDomainAccessDTO findByUser(long userId) {
		for (UserDomainAccessDTO r : records.values())
			if (r.getUserId() == userId)
				return r;
		return null;
	}
}
