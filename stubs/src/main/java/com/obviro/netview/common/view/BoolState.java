/* Stand-in for the NetView platform's boolean cell states (not served). */
package com.obviro.netview.common.view;

public enum BoolState {
	TRUE_FALSE("true", "false");

	private final String whenTrue;
	private final String whenFalse;

	BoolState(String whenTrue, String whenFalse) {
		this.whenTrue = whenTrue;
		this.whenFalse = whenFalse;
	}

	/** the state shown for a value */
	public String of(boolean value) {
		return value ? whenTrue : whenFalse;
	}
}
