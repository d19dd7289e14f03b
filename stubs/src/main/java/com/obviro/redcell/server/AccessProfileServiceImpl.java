/* Stand-in for the RedCell server's access profile service (not served): profiles per site group and templates, in memory. */
package com.obviro.redcell.server;

import com.obviro.redcell.interfaces.core.ap.IAccessProfileService;
import com.obviro.redcell.interfaces.core.ap.dto.AccessProfile;
import com.obviro.redcell.interfaces.core.ap.dto.AccessProfileTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccessProfileServiceImpl implements IAccessProfileService {
	private final List<String> entityTypes;
	private final Map<Long, AccessProfile> profiles = new HashMap<Long, AccessProfile>();
	private final Map<Long, AccessProfileTemplate> templates = new TreeMap<Long, AccessProfileTemplate>();
	private long nextTemplateId = 1;

	public AccessProfileServiceImpl(List<String> entityTypes) {
		this.entityTypes = entityTypes;
	}

	public synchronized AccessProfile findProfile(long siteGroupId) {
		AccessProfile stored = profiles.get(siteGroupId);
		AccessProfile profile = stored == null ? new AccessProfile(siteGroupId, entityTypes) : RedCellServer.copy(stored);
		for (AccessProfileTemplate t : templates.values())
			profile.getTemplateMap().put(t.getId(), t.getName());
		return profile;
	}

	public synchronized void saveProfile(AccessProfile profile) {
		if (profile.getTemplateId() != 0 && !templates.containsKey(profile.getTemplateId()))
			throw new IllegalArgumentException("No access template " + profile.getTemplateId());
		AccessProfile stored = RedCellServer.copy(profile);
		stored.getTemplateMap().clear();
		profiles.put(profile.getSiteGroupId(), stored);
	}

	public synchronized AccessProfileTemplate findTemplate(long templateId) {
		AccessProfileTemplate stored = templates.get(templateId);
		return stored == null ? null : RedCellServer.copy(stored);
	}

	public AccessProfileTemplate createNewAccessTemplate() {
		return new AccessProfileTemplate(entityTypes);
	}

	public synchronized Long findTemplateIdByName(String name) {
		String wanted = name == null ? "" : name.trim();
		for (AccessProfileTemplate t : templates.values())
			if (t.getName().equalsIgnoreCase(wanted))
				return t.getId();
		return null;
	}

	public synchronized void saveTemplate(AccessProfileTemplate template) {
		String name = template.getName() == null ? "" : template.getName().trim();
		if (name.length() == 0)
			throw new IllegalArgumentException("An access template needs a name.");
		Long other = findTemplateIdByName(name);
		if (other != null && other.longValue() != template.getId())
			throw new IllegalArgumentException("The name '" + name + "' is already used by another access template.");
		if (template.getId() == 0)
			template.setId(nextTemplateId++);
		else if (!templates.containsKey(template.getId()))
			throw new IllegalArgumentException("No access template " + template.getId());
		AccessProfileTemplate stored = RedCellServer.copy(template);
		stored.setName(name);
		stored.getTemplateMap().clear();
		templates.put(stored.getId(), stored);
	}

	/** removes the template and its association from the profiles that had it */
	public synchronized void removeTemplate(long templateId) {
		if (templates.remove(templateId) == null)
			throw new IllegalArgumentException("No access template " + templateId);
		for (AccessProfile p : profiles.values())
			if (p.getTemplateId() == templateId)
				p.setTemplateId(0);
	}

	/** for the host's AccessTemplate list: copies of all templates by id */
	public synchronized List<AccessProfileTemplate> findAllTemplates() {
		List<AccessProfileTemplate> all = new ArrayList<AccessProfileTemplate>();
		for (AccessProfileTemplate t : templates.values())
			all.add(RedCellServer.copy(t));
		return all;
	}
}
