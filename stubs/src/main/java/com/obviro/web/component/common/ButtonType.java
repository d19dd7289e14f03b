/* Stand-in for the NetView platform's standard button kinds (not served). */
package com.obviro.web.component.common;

public enum ButtonType {
	APPLY, CANCEL, ADD, SAVE, CLOSE, REMOVE
}
