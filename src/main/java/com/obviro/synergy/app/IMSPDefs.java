/*
 * Constants shared by the MSP views, including the message bundle they load.
 */
package com.obviro.synergy.app;

public interface IMSPDefs {
	public static final String CUSTOMER_SITE_TYPE = "CustomerSiteType";
	public static final String MSG_BUNDLE = "content.msp_messages";
}
