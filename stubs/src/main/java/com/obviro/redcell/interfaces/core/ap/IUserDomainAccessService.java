/* Stand-in for the RedCell server's user domain access service interface (not served). */
package com.obviro.redcell.interfaces.core.ap;

import com.obviro.redcell.interfaces.core.ap.dto.UserDomainAccessDTO;

public interface IUserDomainAccessService {
	/** a copy of the user's record, or a new unsaved one (oid null) */
	UserDomainAccessDTO createByUserId(long userId);

	/** a copy of the record, null when there is none */
	UserDomainAccessDTO find(String oid);

	/** stores the record, giving a new one its oid */
	void save(UserDomainAccessDTO access);

	void delete(String oid);
}
