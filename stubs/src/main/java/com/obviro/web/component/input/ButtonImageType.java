/* Stand-in for the NetView platform's button icons (not served). */
package com.obviro.web.component.input;

public enum ButtonImageType {
	WRENCH, REFRESH, PLUS_THICK, IMAGE, MINUS_THICK
}
