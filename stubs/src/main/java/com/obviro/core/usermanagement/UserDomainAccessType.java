/* Stand-in for the NetView platform's user domain access type (not served): 1 only the listed domains, 2 all but them. */
package com.obviro.core.usermanagement;

public enum UserDomainAccessType {
	ALLOW(1), DENY(2);

	private final int value;

	UserDomainAccessType(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	public static UserDomainAccessType resolve(int value) {
		for (UserDomainAccessType t : values())
			if (t.value == value)
				return t;
		throw new IllegalArgumentException("No user domain access type " + value);
	}
}
