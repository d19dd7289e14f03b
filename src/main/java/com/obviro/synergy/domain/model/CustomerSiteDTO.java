/*
 * Holds the editable state of one customer site: its administrator user, its organization, a
 * foreign identifier and a flag telling whether the site is new. The no-argument constructor
 * prepares a blank new site, and the three-argument constructor wraps an existing one.
 */
package com.obviro.synergy.domain.model;

public class CustomerSiteDTO {
    UserDTO user;
    OrganizationDTO organization;
    boolean isNew;
    String foreignId;
    
    /**
     * Creates empty user and organization objects so that form bindings have non-null targets, and
     * marks the site as new.
     */
    public CustomerSiteDTO() {
        user = new UserDTO();
        organization = new OrganizationDTO();
        isNew = Boolean.TRUE;
    }
    
    /**
     * isNew is not assigned here, so it keeps its default of false, and no setter can change it
     * afterwards.
     */
    public CustomerSiteDTO(UserDTO user, OrganizationDTO organization, String foreignId) {
        this.user = user;
        this.organization = organization;
        this.foreignId = foreignId;
    }
    
    public boolean isNew() {
        return isNew;
    }
    
    public UserDTO getUser() {
        return user;
    }

    public void setUser(UserDTO user) {
        this.user = user;
    }

    public OrganizationDTO getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationDTO organization) {
        this.organization = organization;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }
    
}
