/* Stand-in for the NetView platform's subnet arithmetic (not served): commons-net's SubnetUtils does the work. */
package com.obviro.nvcore.common;

public class SubnetUtils extends org.apache.commons.net.util.SubnetUtils {

	/** cidr: a network such as 10.1.0.0/16 */
	public SubnetUtils(String cidr) {
		super(cidr);
	}

	/** the IPv4 address as a (signed) 32-bit number */
	public static int toInteger(String address) {
		return new org.apache.commons.net.util.SubnetUtils(address + "/32").getInfo().asInteger(address);
	}
}
