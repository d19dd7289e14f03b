/* Stand-in for the NetView platform's log factory (not served). */
package com.obviro.nva.portal.log;

public final class Logger {
	private Logger() {
	}

	public static Log getLogger(Class<?> type) {
		return LoggerUtil.getLog(type);
	}
}
