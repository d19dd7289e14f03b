/* Stand-in for the NetView platform's function type (not served). */
package com.obviro.nvcore.function;

public interface IFunction<F, T> {
	T apply(F input);
}
