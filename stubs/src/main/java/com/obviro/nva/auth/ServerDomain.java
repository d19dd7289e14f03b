/* Stand-in for the NetView platform's server domain (not served): one RedCell deployment and its address. */
package com.obviro.nva.auth;

import java.io.Serializable;

public class ServerDomain implements Serializable {
	private static final long serialVersionUID = 1L;
	private final long domainId;
	private final String defaultAddress;

	public ServerDomain(long domainId, String defaultAddress) {
		this.domainId = domainId;
		this.defaultAddress = defaultAddress;
	}

	public long getDomainId() {
		return domainId;
	}

	public String getDefaultAddress() {
		return defaultAddress;
	}
}
