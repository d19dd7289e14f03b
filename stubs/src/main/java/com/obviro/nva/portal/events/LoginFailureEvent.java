/* Stand-in for the NetView platform's login failure notice (not served): keeps and prints each failure. */
package com.obviro.nva.portal.events;

import com.obviro.redcell.interfaces.core.events.UserSignOnEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoginFailureEvent {
	private static final List<UserSignOnEvent> FAILURES = new CopyOnWriteArrayList<UserSignOnEvent>();

	private LoginFailureEvent() {
	}

	public static void notifyListeners(long userId, UserSignOnEvent event) {
		FAILURES.add(event);
		System.out.println("login failure of user " + userId + ": " + event);
	}

	/** the failures notified so far */
	public static List<UserSignOnEvent> getFailures() {
		return FAILURES;
	}
}
