/* Stand-in for the NetView platform's CSS float values (not served). */
package com.obviro.web.component.style.domain;

public enum FloatType {
	LEFT, RIGHT
}
