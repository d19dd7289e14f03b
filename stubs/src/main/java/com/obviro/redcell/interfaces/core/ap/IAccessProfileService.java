/* Stand-in for the RedCell server's access profile service interface (not served). */
package com.obviro.redcell.interfaces.core.ap;

import com.obviro.redcell.interfaces.core.ap.dto.AccessProfile;
import com.obviro.redcell.interfaces.core.ap.dto.AccessProfileTemplate;

public interface IAccessProfileService {
	/** a copy of the site group's profile, a new empty one when it has none; its template map lists every template */
	AccessProfile findProfile(long siteGroupId);

	void saveProfile(AccessProfile profile);

	/** a copy of the template, null when there is none */
	AccessProfileTemplate findTemplate(long templateId);

	/** a new unsaved template (id 0) */
	AccessProfileTemplate createNewAccessTemplate();

	/** the id of the template with that name, null when none */
	Long findTemplateIdByName(String name);

	/** stores the template, giving a new one its id; refuses a blank name or one used by another template */
	void saveTemplate(AccessProfileTemplate template);

	void removeTemplate(long templateId);
}
