/* Stand-in for the NetView platform's binding module (not served). */
package com.obviro.common.binder;

import java.util.Map;

public interface IModule {
	/** this module's bindings: type to implementing class */
	Map<Class<?>, Class<?>> getBindings();
}
