/* Stand-in for the NetView platform's message bundle interface (not served): the members the extension calls. */
package com.obviro.nvcore.msg;

public interface IMessages {
	/** the message under key */
	String get(String key);

	/** the message under category.key */
	String get(String category, String key);

	/** the message under category.n */
	String get(String category, int n);

	/** the message under category.n, formatted with args */
	String get(String category, int n, String[] args);

	/** the message under key, formatted with args */
	String fetch(String key, String... args);
}
