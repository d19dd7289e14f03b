/* Stand-in for the NetView platform's EL expression helper (not served). */
package com.obviro.web.component.util;

public final class EL {
	private EL() {
	}

	public static String get(String cid, String property) {
		return "#{" + cid + "." + property + "}";
	}

	public static String not(String cid, String property) {
		return "#{!" + cid + "." + property + "}";
	}

	public static String notEmpty(String cid, String property) {
		return "#{not empty " + cid + "." + property + "}";
	}

	/** binds a field of the bean */
	public static String field(String cid, String property) {
		return get(cid, property);
	}
}
