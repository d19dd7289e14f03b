/* Stand-in for the NetView platform's IPv4 input modes (not served). */
package com.obviro.web.component.input;

public enum IPV4Mode {
	/** an address with a /bits suffix */
	WITH_CIDR
}
