/* Stand-in for the NetView platform's login helpers (not served): the caller's address and the last login, through the portal. */
package com.obviro.nva.portal.events;

import com.obviro.redcell.interfaces.core.events.UserSignOnEvent;
import com.liferay.portal.service.UserLocalServiceUtil;

import javax.servlet.http.HttpServletRequest;

public final class LoginPostActionListener {
	private LoginPostActionListener() {
	}

	/** this host prefers no terms of use, so none are forced */
	public static void forceTermsOfUseIfPreferred(long userId) {
	}

	/** the first address of X-Forwarded-For, else the request's remote address */
	public static String getRemoteAddress(HttpServletRequest request) {
		String forwarded = request.getHeader("X-Forwarded-For");
		if (forwarded != null && forwarded.trim().length() > 0)
			return forwarded.split(",")[0].trim();
		return request.getRemoteAddr();
	}

	public static void updateLastLogin(HttpServletRequest request, long userId) throws Exception {
		UserLocalServiceUtil.updateLastLogin(userId, getRemoteAddress(request));
	}

	/** the login into a site of the user's */
	public static void updateLastLogin(HttpServletRequest request, long userId, long groupId) throws Exception {
		updateLastLogin(request, userId);
	}

	public static UserSignOnEvent createEvent(HttpServletRequest request) {
		return new UserSignOnEvent(getRemoteAddress(request));
	}
}
