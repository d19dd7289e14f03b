/* Stand-in for the NetView platform's pool of remote services (not served): per deployment and address, registered by the stand-in server. */
package com.obviro.netview.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServicePool {
	private static final Map<String, Object> SERVICES = new ConcurrentHashMap<String, Object>();

	private ServicePool() {
	}

	public static <T> void register(long domainId, String address, Class<T> type, T service) {
		SERVICES.put(key(domainId, address, type), service);
	}

	public static <T> T get(long domainId, Class<T> type, String address) {
		Object service = SERVICES.get(key(domainId, address, type));
		if (service == null)
			throw new IllegalStateException("No " + type.getName() + " of deployment " + domainId + " at " + address);
		return type.cast(service);
	}

	private static String key(long domainId, String address, Class<?> type) {
		return domainId + "@" + address + "/" + type.getName();
	}
}
