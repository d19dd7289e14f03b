/* Stand-in for the RedCell server's access domain DTO (not served): a site (group) with its parent, name and admin. */
package com.obviro.redcell.interfaces.core.ap.dto;

import java.io.Serializable;

public class AccessDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	private final long id;
	private final long parentId;
	private final String name;
	private long userId;

	public AccessDomain(long id, long parentId, String name) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
	}

	/** a domain without parent */
	public AccessDomain(long id, String name) {
		this(id, 0L, name);
	}

	public long getId() {
		return id;
	}

	public long getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	/** the domain's admin user, 0 when none */
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
