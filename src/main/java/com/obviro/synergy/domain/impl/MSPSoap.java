/*
 * Exposes the customer site table list as a SOAP operation, getting a CustomerSiteService from the
 * Factory on each call.
 */
package com.obviro.synergy.domain.impl;

import com.obviro.common.binder.Factory;
import com.obviro.nvcore.extensions.SoapBeanResult;
import com.obviro.nvcore.extensions.SoapService;
import com.obviro.synergy.domain.model.CustomerTableItem;

import java.util.List;

@SoapService
@SoapBeanResult(mappings=CustomerTableItem.class)
public class MSPSoap {
  public static List<CustomerTableItem> findAllSites() {
    return Factory.getInstance(
        CustomerSiteService.class).findCustomerSiteItems();
  }
}
