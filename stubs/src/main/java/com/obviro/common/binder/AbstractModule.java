/* Stand-in for the NetView platform's binding module base (not served): bind(type).to(class) in configure(). */
package com.obviro.common.binder;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractModule implements IModule {
	private Map<Class<?>, Class<?>> bindings;

	protected abstract void configure();

	protected <T> Binding<T> bind(Class<T> type) {
		return new Binding<T>(type);
	}

	public Map<Class<?>, Class<?>> getBindings() {
		if (bindings == null) {
			bindings = new LinkedHashMap<Class<?>, Class<?>>();
			configure();
		}
		return bindings;
	}

	public class Binding<T> {
		private final Class<T> type;

		Binding(Class<T> type) {
			this.type = type;
		}

		public void to(Class<? extends T> implementation) {
			bindings.put(type, implementation);
		}
	}
}
