/* Stand-in for the NetView platform's box sides (not served). */
package com.obviro.web.component.style.domain;

public enum Corner {
	LEFT, RIGHT, BOTTOM
}
