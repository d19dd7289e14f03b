/* Stand-in for the NetView platform's functional permission (not served). */
package com.obviro.nvsi.transport;

public class FunctionalPerm {
	public enum Permission {
		READ
	}
}
