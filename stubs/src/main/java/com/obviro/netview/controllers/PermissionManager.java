/* Stand-in for the NetView platform's permission manager (not served): the permissions the host grants the current user. */
package com.obviro.netview.controllers;

import com.obviro.nvsi.transport.FunctionalPerm;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PermissionManager {
	private static final Set<String> GRANTED = new CopyOnWriteArraySet<String>();

	private PermissionManager() {
	}

	/** the host grants the current user a permission */
	public static void grant(String function, FunctionalPerm.Permission permission) {
		GRANTED.add(function + ":" + permission);
	}

	public static boolean hasPermission(String function, FunctionalPerm.Permission permission) {
		return GRANTED.contains(function + ":" + permission);
	}
}
