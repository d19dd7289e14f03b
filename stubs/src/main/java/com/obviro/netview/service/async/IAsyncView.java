/* Stand-in for the NetView platform's asynchronous view (not served). */
package com.obviro.netview.service.async;

public interface IAsyncView<T> {
	/** the work, off the view */
	void onAsyncExecute(T userObject);

	/** shows the result afterwards */
	void renderView(T userObject);
}
