/* Stand-in for the NetView platform's service locator (not served): the services the installed stand-ins register. */
package com.obviro.netview.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceFactory {
	private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

	private ServiceFactory() {
	}

	public static <T> void register(Class<T> type, T service) {
		SERVICES.put(type, service);
	}

	public static <T> T get(Class<T> type) {
		Object service = SERVICES.get(type);
		if (service == null)
			throw new IllegalStateException("No service registered for " + type.getName());
		return type.cast(service);
	}
}
