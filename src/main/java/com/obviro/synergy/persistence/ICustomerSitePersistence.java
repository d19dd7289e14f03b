/*
 * Contract for storing customer sites: finding them by id or all at once, saving, deleting, and
 * checking whether a screen-name prefix is already taken.
 */
package com.obviro.synergy.persistence;

import java.util.List;

public interface ICustomerSitePersistence {

    public CustomerSite findById(long id);
    public List<CustomerSite> findAll();
    public void save(CustomerSite site);
    public void deleteById(long id);
    public void delete(CustomerSite site);
    public boolean isScreenNamePrefixInUse(String prefix);
}
