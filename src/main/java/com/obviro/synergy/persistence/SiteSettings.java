/*
 * JPA entity keyed by site id that stores two login-restriction flags for a site. Its list of IP
 * restrictions is not persisted with it. Instead, the list is fetched lazily from
 * SiteSettingsService on first access and cached in a transient field, so it is fetched again
 * after deserialization.
 */
package com.obviro.synergy.persistence;

import com.obviro.common.binder.Factory;
import com.obviro.synergy.persistence.impl.SiteSettingsService;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity
public class SiteSettings implements Serializable {
    private static final long serialVersionUID = 3625154900545267959L;

    @Id
    private Long siteId;
    boolean restrictLogin;
    boolean adminRestricted;
    @Transient
    private transient List<LoginRestriction> restrictions;
    
    /**
     * No-argument constructor used by JPA; the site id stays null until the entity is loaded.
     */
    public SiteSettings() {}
    
    public SiteSettings(long siteId) {
        this.siteId = siteId;
    }
    
    public boolean isRestrictLogin() {
        return restrictLogin;
    }
    public void setRestrictLogin(boolean restrictLogin) {
        this.restrictLogin = restrictLogin;
    }
    public boolean isAdminRestricted() {
        return adminRestricted;
    }
    public void setAdminRestricted(boolean adminRestricted) {
        this.adminRestricted = adminRestricted;
    }
    public Long getSiteId() {
        return siteId;
    }
    
    /**
     * Replaces the cached list, so a later getRestrictions call returns this list without querying
     * the service.
     */
    public void setRestrictions(List<LoginRestriction> restrictions) {
        this.restrictions = restrictions;
    }
    
    /**
     * Queries the service only while the cache is null. An empty list is therefore cached, but a
     * null result leads to another query on the next call.
     */
    public List<LoginRestriction> getRestrictions() {
        if (restrictions == null)
            restrictions = Factory.getInstance(SiteSettingsService.class).restrictionsForSite(siteId);
        return restrictions;
    }
    
}
