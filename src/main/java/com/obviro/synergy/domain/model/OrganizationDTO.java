package com.obviro.synergy.domain.model;

import com.obviro.synergy.app.turnup.LayoutTypes;
import com.obviro.web.component.input.model.InputFileData;

public class OrganizationDTO {
    long siteId;
    String name;
    String description;
    String prefix;
    LayoutTypes layoutType;
    long templateId;
    long logoId;
    InputFileData newLogo;
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @return the prefix
     */
    public String getPrefix() {
        return prefix;
    }
    /**
     * @param prefix the prefix to set
     */
    public void setPrefix(String prefix) {
        // The prefix is always stored in lower case; null is stored as null.
        this.prefix = prefix != null ? prefix.toLowerCase() : prefix;
    }
    /**
     * @return true if new logo or persisted.
     */
    public boolean hasLogo() {
        // A pending upload counts even while logoId is 0 or negative.
        return logoId > 0 || newLogo != null;
    }
    
    /**
     * @return the logoUrl
     */
    public String getImageURL() {
        // A pending upload takes precedence over the persisted logo.
        if (newLogo != null)
            return newLogo.getURL();
        if (logoId > 0)
            return "/../image/logo?img_id=" + logoId + "&t=" + System.currentTimeMillis();
        return null;
    }
    
    /**
     * A persisted logo is marked -1 rather than 0, which tells a removed logo apart from one that
     * never existed. Either way, hasLogo is false once the pending upload is dropped.
     */
    public void clearLogo() {
        if (logoId > 0)
            logoId = -1;
        else
            logoId = 0;
        newLogo = null;
    }
    
    /**
     * @param logoId the logoId to set
     */
    public void setLogoId(long logoId) {
        this.logoId = logoId;
    }
    
    public void setLayoutTemplate(LayoutTypes type, long templateId) {
        layoutType = type;
        this.templateId = templateId;
    }
    
    /**
     * @return the newLogo
     */
    public InputFileData getNewLogo() {
        return newLogo;
    }
    /**
     * @param newLogo the newLogo to set
     */
    public void setNewLogo(InputFileData newLogo) {
        this.newLogo = newLogo;
    }
    public long getSiteId() {
        return siteId;
    }
    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }
    
    /**
     * BLANK counts as having no template, the same as null.
     */
    public boolean hasTemplate() {
        return layoutType != null && layoutType != LayoutTypes.BLANK;
    }
    
    /**
     * @return the layoutType
     */
    public LayoutTypes getLayoutType() {
        return layoutType;
    }
    /**
     * @param layoutType the layoutType to set
     */
    public void setLayoutType(LayoutTypes layoutType) {
        this.layoutType = layoutType;
    }
    /**
     * @return the templateId
     */
    public long getTemplateId() {
        return templateId;
    }
    /**
     * @param templateId the templateId to set
     */
    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }
        
}
