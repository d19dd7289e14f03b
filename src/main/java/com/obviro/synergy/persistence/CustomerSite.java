/*
 * Hibernate entity for one customer site, keyed by siteId, with the admin user's id, a prefix, a
 * foreign id and a creation time; PersistenceContext maps it, and its naming strategy makes the
 * table msp_customer_site with columns such as admin_id and foreign_id.
 */
package com.obviro.synergy.persistence;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class CustomerSite implements Serializable {
    private static final long serialVersionUID = -1752307453127530127L;

    @Id
    private long siteId;
    private long adminId;
    private String prefix;
    private String foreignId;
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;

    public CustomerSite() {}

    public CustomerSite(long siteId, long adminId) {
        this.siteId = siteId;
        this.adminId = adminId;
        this.created = new Date();
    }

    public long getSiteId() {
        return siteId;
    }

    public long getAdminId() {
        return adminId;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public Date created() {
        return created;
    }
}
