/* Stand-in for the NetView platform's portal adapter (not served): users and properties from the Liferay portal. */
package com.obviro.nva;

import com.obviro.nva.portlet.IPortletUser;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.model.User;
import com.liferay.portal.service.UserLocalServiceUtil;

public final class AdapterFactory {
	private AdapterFactory() {
	}

	public static PortalProperties getProperties() {
		return new PortalProperties();
	}

	public static Portal getPortal() {
		return new Portal();
	}

	public static class PortalProperties {
		/** the portal property as a boolean, or the default when it is not set */
		public boolean getAsBoolean(String key, boolean defaultValue) {
			String value = PropsUtil.get(key);
			return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
		}
	}

	public static class Portal {
		/** the portal's user, or null when there is none */
		public IPortletUser getUser(long userId) {
			final User user;
			try {
				user = UserLocalServiceUtil.getUser(userId);
			} catch (Exception e) {
				return null;
			}
			return new IPortletUser() {
				public String getScreenName() {
					return user.getScreenName();
				}

				public String getFullName() {
					return user.getFullName();
				}
			};
		}
	}
}
