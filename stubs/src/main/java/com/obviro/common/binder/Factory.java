/* Stand-in for the NetView platform's object factory (not served): module bindings, @Inject constructors, plain classes, one instance a class. */
package com.obviro.common.binder;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Factory {
	private static final Map<Class<?>, Class<?>> BINDINGS = new ConcurrentHashMap<Class<?>, Class<?>>();
	private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<Class<?>, Object>();

	private Factory() {
	}

	public static void loadModules(IModule[] modules) {
		for (IModule module : modules)
			BINDINGS.putAll(module.getBindings());
	}

	/** the one instance of the class bound to type, or of type itself when it is a plain class */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T getInstance(Class<T> type) {
		Class<?> implementation = BINDINGS.containsKey(type) ? BINDINGS.get(type) : type;
		Object instance = INSTANCES.get(implementation);
		if (instance == null) {
			instance = create(implementation);
			INSTANCES.put(implementation, instance);
		}
		return (T) instance;
	}

	private static Object create(Class<?> implementation) {
		if (implementation.isInterface())
			throw new IllegalStateException("nothing is bound to " + implementation.getName());
		try {
			for (Constructor<?> c : implementation.getConstructors()) {
				if (c.isAnnotationPresent(Inject.class)) {
					Class<?>[] types = c.getParameterTypes();
					Object[] args = new Object[types.length];
					for (int i = 0; i < types.length; i++)
						args[i] = getInstance(types[i]);
					return c.newInstance(args);
				}
			}
			Constructor<?> c = implementation.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + implementation.getName(), e);
		}
	}
}
