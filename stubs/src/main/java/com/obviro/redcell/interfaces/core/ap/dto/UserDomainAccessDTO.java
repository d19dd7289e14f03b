/* Stand-in for the RedCell server's user domain access DTO (not served): the site domains a user may reach. */
package com.obviro.redcell.interfaces.core.ap.dto;

import com.obviro.core.usermanagement.UserDomainAccessType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserDomainAccessDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String oid;
	private final long userId;
	private final List<Long> domainIds = new ArrayList<Long>();
	private UserDomainAccessType accessType = UserDomainAccessType.ALLOW;

	public UserDomainAccessDTO(long userId) {
		this.userId = userId;
	}

	/** null until saved */
	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public long getUserId() {
		return userId;
	}

	/** the record's own list: edit it in place */
	public List<Long> getDomainIds() {
		return domainIds;
	}

	public UserDomainAccessType getAccessType() {
		return accessType;
	}

	public void setAccessType(UserDomainAccessType accessType) {
		this.accessType = accessType;
	}
}
