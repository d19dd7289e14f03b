/* Stand-in for the RedCell server's accessible resource DTO (not served): one entity of a profile. */
package com.obviro.redcell.interfaces.core.ap.dto;

import java.io.Serializable;

public class AccessibleResource implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String entityType;
	private final String oid;
	private final long domainId;

	public AccessibleResource(String entityType, String oid, long domainId) {
		this.entityType = entityType;
		this.oid = oid;
		this.domainId = domainId;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getOid() {
		return oid;
	}

	public long getDomainId() {
		return domainId;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AccessibleResource && ((AccessibleResource) o).entityType.equals(entityType)
				&& ((AccessibleResource) o).oid.equals(oid);
	}

	@Override
	public int hashCode() {
		return entityType.hashCode() * 31 + oid.hashCode();
	}
}
