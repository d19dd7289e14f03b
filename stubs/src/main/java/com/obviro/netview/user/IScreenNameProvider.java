/* Stand-in for the NetView platform's screen name provider (not served). */
package com.obviro.netview.user;

public interface IScreenNameProvider {
	String provideScreenName(String screenName);
}
