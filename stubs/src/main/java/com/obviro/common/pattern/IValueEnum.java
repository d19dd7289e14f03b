/* Stand-in for the NetView platform's valued enum (not served): Resolver finds a constant by its value. */
package com.obviro.common.pattern;

public interface IValueEnum<T> {
	T value();

	public static final class Resolver {
		private Resolver() {
		}

		/** the constant of type whose value() equals value, or null */
		public static <E extends Enum<E> & IValueEnum<?>> E resolve(Class<E> type, Object value) {
			for (E e : type.getEnumConstants())
				if (e.value().equals(value))
					return e;
			return null;
		}
	}
}
