/* Stand-in for the NetView platform's IP address helper (not served). */
package com.obviro.nvcore.util;

import com.obviro.nvcore.common.SubnetUtils;

public final class IPValidator {
	private IPValidator() {
	}

	/** the IPv4 address as the number SubnetUtils.toInteger gives */
	public static int convertIPToNumber(String address) {
		return SubnetUtils.toInteger(address);
	}
}
