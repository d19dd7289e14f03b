/* Stand-in for the RedCell server's access domain service interface (not served): one per deployment. */
package com.obviro.redcell.interfaces.core.ap;

import com.obviro.redcell.interfaces.core.ap.dto.AccessDomain;

import java.util.List;

public interface IAccessDomainService {
	/** adds the domain or replaces the one with its id */
	void updateDomain(AccessDomain domain);

	void removeDomain(long domainId);

	/** replaces all domains with these */
	void syncDomains(List<AccessDomain> domains);
}
