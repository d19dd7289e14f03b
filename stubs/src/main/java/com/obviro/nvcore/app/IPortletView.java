/* Stand-in for the NetView platform's portlet view contract (not served): the host initializes, loads and shows it. */
package com.obviro.nvcore.app;

import com.obviro.nvcore.config.portlet.PreferenceHook;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

public interface IPortletView {
	/** accessor: the view's EL root */
	void initialize(String accessor) throws Exception;

	void initDataModel();

	void refresh(ActionEvent e);

	UIComponent getView();

	boolean supportsMultiDomain();

	PreferenceHook getPreferences();

	boolean isAsyncPreferred();

	boolean isDataProcessing();
}
