/* Stand-in for the NetView platform's entity type functions (not served). */
package com.obviro.netview.common.function;

public final class EntityFunctions {
	private EntityFunctions() {
	}

	/** the message key part of an entity type: the type in lower case */
	public static String toMessageProperty(String entityType) {
		return entityType == null ? null : entityType.toLowerCase();
	}
}
