/*
 * Pairs an entity type with its display name and its profile, so tables can list types sorted by
 * name with a live count of assigned resources.
 */
package com.obviro.synergy.app.ap;

import com.obviro.redcell.interfaces.core.ap.dto.AccessProfile;

public class APEntityType implements Comparable<APEntityType> {
	String entityType;
	AccessProfile profile;
	String name;

	public APEntityType(String entityType, String name, AccessProfile profile) {
		this.entityType = entityType;
		this.profile = profile;
		this.name = name;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getName() {
		return name;
	}

	public int getTotal() {
		return profile.getCountForType(entityType);
	}

	@Override
	public int compareTo(APEntityType o) {
		return name.compareTo(o.getName());
	}
}
