/*
 * A read-only, serializable row describing one customer site for a table view. It also serves as
 * an ICustomerSiteItem. Site id 0 is treated as the global site, and the domain id reported to
 * callers is derived from the site id.
 */
package com.obviro.synergy.domain.model;

import com.obviro.nva.portal.model.ICustomerSiteItem;

import java.io.Serializable;
import java.util.Date;

public class CustomerTableItem implements Serializable, ICustomerSiteItem {
    private static final long serialVersionUID = 4905418116680384413L;
    private long siteId;
    private String siteName;
    private String adminName;
    private Date created;
    private String foreignId;
    
    public CustomerTableItem(long siteId, String siteName, String adminName, Date created, String foreignId) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.adminName = adminName;
        this.created = created;
        this.foreignId = foreignId;
    }
    
    public long getSiteId() {
        return siteId;
    }
 
    public String getSiteName() {
        return siteName;
    }
    
    public String getAdminName() {
        return adminName;
    }
 
    public Date getCreated() {
        return created;
    }
 
    public String getForeignId() {
        return foreignId;
    }

    /**
     * Site id 0 maps to domain id 0, and every other site id is shifted by one; for example, site
     * 41 reports domain id 42.
     */
    @Override
    public long getSiteDomainId() {
        if (isGlobal())
            return 0;
        return siteId + 1;
    }
    
    public boolean isGlobal() {
        return siteId == 0;
    }
	
}
