/* Stand-in for the NetView platform's screen name hook (not served): the provider a plug-in sets. */
package com.obviro.netview.user;

public final class ScreenNameUtil {
	public static IScreenNameProvider provider;

	private ScreenNameUtil() {
	}
}
