/* Stand-in for the NetView platform's customer site selection listener (not served). */
package com.obviro.netview.ui.component.rc.core.domain;

public interface ICustomerSiteSelectorListener {
	void siteSelected(long domainId);

	void siteSelectionCancelled();
}
