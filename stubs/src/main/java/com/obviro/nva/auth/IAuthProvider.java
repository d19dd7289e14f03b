/* Stand-in for the NetView platform's authentication provider (not served): the RedCell deployments it knows. */
package com.obviro.nva.auth;

import java.util.List;

public interface IAuthProvider {
	List<ServerDomain> getSystemDomains();
}
