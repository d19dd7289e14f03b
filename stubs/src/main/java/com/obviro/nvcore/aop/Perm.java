/* Stand-in for the NetView platform's permission descriptor (not served). */
package com.obviro.nvcore.aop;

public final class Perm {
	private final String resource;
	private final String action;

	private Perm(String resource, String action) {
		this.resource = resource;
		this.action = action;
	}

	/** read permission on a functional resource such as "RCCore:ConfigureUsers" */
	public static Perm READ(String resource) {
		return new Perm(resource, "READ");
	}

	@Override
	public String toString() {
		return action + ":" + resource;
	}
}
