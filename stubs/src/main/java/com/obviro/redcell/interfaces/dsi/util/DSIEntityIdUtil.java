/* Stand-in for the RedCell server's entity id utility (not served): OIDs of the form "entity-type:long-id". */
package com.obviro.redcell.interfaces.dsi.util;

public final class DSIEntityIdUtil {
	private DSIEntityIdUtil() {
	}

	public static String toOid(String entityType, long id) {
		return entityType + ":" + id;
	}

	public static long getLongIdFromOid(String oid) {
		int i = oid == null ? -1 : oid.lastIndexOf(':');
		try {
			if (i > 0)
				return Long.parseLong(oid.substring(i + 1));
		} catch (NumberFormatException e) {
			// falls through
		}
		throw new IllegalArgumentException("Not an OID: " + oid);
	}
}
