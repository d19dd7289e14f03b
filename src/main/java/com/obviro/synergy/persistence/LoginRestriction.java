/*
 * JPA entity holding one login IP rule for a site. A rule is either a slash-notation subnet or a
 * single address. setAddress derives integer low and high bounds for range comparison, plus
 * transient dotted strings for display. Those strings are rebuilt on demand after the entity is
 * loaded, because they are not persisted.
 */
package com.obviro.synergy.persistence;

import com.obviro.nvcore.common.SubnetUtils;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

@Entity
public class LoginRestriction implements Serializable {
    private static final long serialVersionUID = 4519091268457872864L;
    @Id
    @GeneratedValue
	private Long id;
	private long siteId;
	private String address;
    /**
     * Integer forms of the range bounds produced by SubnetUtils.toInteger. A single address gives
     * equal low and high values.
     */
    private int lowAddress;
    private int highAddress;
    /**
     * True for a single-address rule and false for a subnet rule. setExcluded can change it
     * independently, which changes what the display getters return.
     */
    private boolean excluded;
    @Transient
    private transient String low;
    @Transient
    private transient String high;
    
	
	public Long getId() {
        return id;
    }

	public void setSiteId(long siteId) {
	    this.siteId = siteId;
	}
	
	public String getAddress() {
        return address;
    }
	
	public void setAddress(String address) {
	    // A null address is ignored, and all previously derived values are kept.
	    if (address == null)
	        return;
	    
	    
        if (address.indexOf("/") > -1) {
            excluded = Boolean.FALSE;
            SubnetUtils subnet = new SubnetUtils(address);
            // Inclusive host counting is turned on only when the address contains "/32".
            subnet.setInclusiveHostCount(address.indexOf("/32") > -1);
            low = subnet.getInfo().getLowAddress();
            high = subnet.getInfo().getHighAddress();
            lowAddress = SubnetUtils.toInteger(low);
            highAddress = SubnetUtils.toInteger(high);
        } else {
            
            excluded = Boolean.TRUE;
            low = null;
            high = null;
            lowAddress = SubnetUtils.toInteger(address);
            highAddress = SubnetUtils.toInteger(address);
        }
        this.address = address;
    }
	
	public boolean isExcluded() {
        return excluded;
    }

	public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }
	
	public long getSiteId() {
	    return siteId;
	}

    public int getLowAddress() {
        return lowAddress;
    }

    public String getLowAddressAsString() {
        
        initTransientAddresses();
        return low;
    }
    
    public String getHighAddressAsString() {
        initTransientAddresses();
        return high;
        
    }
    
    /**
     * Subnet rules recompute the display bounds from the stored address only when either string is
     * missing, for example after loading. Single-address rules always show "-" for both bounds.
     */
    private void initTransientAddresses() {
        if (!isExcluded()) {
            if (address != null && (low == null || high == null)) {
                SubnetUtils subnet = new SubnetUtils(address);
                subnet.setInclusiveHostCount(address.indexOf("/32") > -1);
                low = subnet.getInfo().getLowAddress();
                high = subnet.getInfo().getHighAddress();
            } 
        } else {
            low = "-";
            high = "-";
        }
    }

    public int getHighAddress() {
        return highAddress;
    }
	
}
