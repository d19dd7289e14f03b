/* Stand-in for the NetView platform's log (not served). */
package com.obviro.nva.portal.log;

public interface Log {
	boolean isInfoEnabled();

	void info(String message);

	void error(String message);

	void error(String message, Throwable t);
}
