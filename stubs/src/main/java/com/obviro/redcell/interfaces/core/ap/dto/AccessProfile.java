/* Stand-in for the RedCell server's access profile DTO (not served): a site group's resources per entity type. */
package com.obviro.redcell.interfaces.core.ap.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccessProfile implements Serializable {
	private static final long serialVersionUID = 1L;
	private final long siteGroupId;
	private final Map<String, List<AccessibleResource>> resources = new LinkedHashMap<String, List<AccessibleResource>>();
	private final Map<Long, String> templateMap = new LinkedHashMap<Long, String>();
	private long templateId;
	/** not sent: a profile read from the server is unmodified */
	private transient boolean modified;

	public AccessProfile(long siteGroupId, List<String> entityTypes) {
		this.siteGroupId = siteGroupId;
		for (String type : entityTypes)
			resources.put(type, new ArrayList<AccessibleResource>());
	}

	public long getSiteGroupId() {
		return siteGroupId;
	}

	public List<String> getAllAvailableTypes() {
		return new ArrayList<String>(resources.keySet());
	}

	/** a live, read-only view: change it through add and remove */
	public List<AccessibleResource> getAccessibleResourcesForType(String entityType) {
		return Collections.unmodifiableList(list(entityType));
	}

	public int getCountForType(String entityType) {
		return list(entityType).size();
	}

	public void add(String entityType, String entityId, long domainId) {
		AccessibleResource r = new AccessibleResource(entityType, entityId, domainId);
		List<AccessibleResource> list = list(entityType);
		if (!list.contains(r)) {
			list.add(r);
			modified = true;
		}
	}

	public void remove(AccessibleResource resource) {
		if (list(resource.getEntityType()).remove(resource))
			modified = true;
	}

	public boolean isModified() {
		return modified;
	}

	/** template id to name */
	public Map<Long, String> getTemplateMap() {
		return templateMap;
	}

	/** 0 when no template is associated */
	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long templateId) {
		if (templateId != this.templateId)
			modified = true;
		this.templateId = templateId;
	}

	private List<AccessibleResource> list(String entityType) {
		List<AccessibleResource> list = resources.get(entityType);
		if (list == null)
			throw new IllegalArgumentException("Not an entity type of access profiles: " + entityType);
		return list;
	}
}
