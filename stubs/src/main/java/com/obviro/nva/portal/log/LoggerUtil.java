/* Stand-in for the NetView platform's log factory (not served): log4j does the logging. */
package com.obviro.nva.portal.log;

public final class LoggerUtil {
	private LoggerUtil() {
	}

	public static Log getLog(Class<?> type) {
		final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(type);
		return new Log() {
			public boolean isInfoEnabled() {
				return log.isInfoEnabled();
			}

			public void info(String message) {
				log.info(message);
			}

			public void error(String message) {
				log.error(message);
			}

			public void error(String message, Throwable t) {
				log.error(message, t);
			}
		};
	}
}
