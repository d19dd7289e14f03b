/*
 * Prefixes screen names with "MSPPH-" when the current request comes from portlet "125" with a
 * positive scope group id; otherwise the name is returned as given.
 */
package com.obviro.synergy.domain.events;

import com.obviro.netview.user.IScreenNameProvider;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.ServiceContextThreadLocal;

public class ScreenNameProvider implements IScreenNameProvider
{
	static final String PREFIX = "MSPPH";

	public String provideScreenName(String screenName)
	{
		ServiceContext sc = ServiceContextThreadLocal.getServiceContext();
		
        // A dash blocks prefixing: "jdoe" becomes "MSPPH-jdoe", while "x-jdoe" stays as it is.
        if(sc != null && "125".equals(sc.getPortletId()) && sc.getScopeGroupId() > 0 && screenName != null && screenName.indexOf("-") == -1)
        {
        	return String.format("%s-%s", PREFIX, screenName);
        }
        
        return screenName;
	}

}
