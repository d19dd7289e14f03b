/* Stand-in for the NetView platform's custom component contract (not served). */
package com.obviro.netview.ui.component;

public interface ICustomComponent<T> {
	T getComponent();
}
