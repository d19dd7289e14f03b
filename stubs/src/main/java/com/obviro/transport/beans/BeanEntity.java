/* Stand-in for the NetView platform's entity row (not served): type, id and domain of one entity. */
package com.obviro.transport.beans;

import java.io.Serializable;

public class BeanEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String entityType;
	private final String entityID;
	private final long domainId;

	public BeanEntity(String entityType, String entityID, long domainId) {
		this.entityType = entityType;
		this.entityID = entityID;
		this.domainId = domainId;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getEntityID() {
		return entityID;
	}

	public long getDomainId() {
		return domainId;
	}
}
