/* Stand-in for the NetView platform's component whose data the host loads before showing it (not served). */
package com.obviro.netview.ui.component;

public interface IAsyncComponent<T> extends ICustomComponent<T> {
	void initDataModel();

	String getLoadingText();
}
