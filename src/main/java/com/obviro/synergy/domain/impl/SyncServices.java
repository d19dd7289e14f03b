/*
 * Pushes access domains built from Liferay site organizations to each system server domain listed
 * by the auth provider, through that domain's IAccessDomainService. Single add/update and remove
 * calls go out at once, and each also asks scheduleSync for a full syncAll ten seconds later if no
 * full sync has finished yet. syncAll sends the complete list, including a Global domain with id
 * 0, and records its finish time in lastSync, after which scheduleSync schedules nothing more. A
 * failure on one server is printed and doesn't stop delivery to the other servers.
 */
package com.obviro.synergy.domain.impl;

import com.obviro.common.binder.Factory;
import com.obviro.netview.controllers.NVManager;
import com.obviro.netview.controllers.NVThreadService;
import com.obviro.netview.service.ServicePool;
import com.obviro.nva.auth.IAuthProvider;
import com.obviro.nva.auth.ServerDomain;
import com.obviro.nvcore.function.IFunction;
import com.obviro.redcell.interfaces.core.ap.IAccessDomainService;
import com.obviro.redcell.interfaces.core.ap.dto.AccessDomain;
import com.obviro.synergy.persistence.CustomerSite;
import com.obviro.synergy.persistence.ICustomerSitePersistence;
import com.google.common.collect.Lists;
import com.liferay.portal.model.Organization;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class SyncServices {  
  private static final Logger LOG = Logger.getLogger(SyncServices.class);
      
  /**
   * Stays -1 until the first syncAll finishes; volatile because the scheduled thread writes it and
   * scheduleSync reads it.
   */
  private static volatile long lastSync = -1;
  
  /**
   * The pending full sync, read and replaced only inside the synchronized scheduleSync.
   */
  private static ScheduledFuture<?> future;
  
  /**
   * A child organization's domain carries its parent organization's group id as the parent.
   * Top-level organizations, and any whose parent lookup throws, get the two-argument form.
   */
  private static final IFunction<Organization, AccessDomain> ORG_TO_ACCESSDOMAIN = 
          new IFunction<Organization, AccessDomain>() {
        @Override
        public AccessDomain apply(Organization org) {
          try {
            if(org.getParentOrganizationId()>0 && 
                    org.getParentOrganization().getGroup()!=null) {
              return new AccessDomain(org.getGroupId(), 
                      org.getParentOrganization().getGroup().getGroupId(), 
                      org.getName());
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          return new AccessDomain(org.getGroupId(), org.getName());
        }
      };
  
  public static void removeAccessDomain(long organizationGroupId) {
    
    scheduleSync();
    
    if(LOG.isDebugEnabled()) {
      LOG.debug("removeAccessDomain: " + organizationGroupId);
    }
    
    for(ServerDomain sd : getDeployments()) {
      try {
        ServicePool.get(sd.getDomainId(), 
              IAccessDomainService.class, sd.getDefaultAddress())
              .removeDomain(organizationGroupId);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    
  }
  
  public static void addUpdateAccessDomain(AccessDomain domain) {
    
    scheduleSync();
    
    if(LOG.isDebugEnabled()) {
      LOG.debug("addUpdateAccessDomain: " + 
              ToStringBuilder.reflectionToString(domain));
    }

    try {
      CustomerSite site = Factory.getInstance(
              ICustomerSitePersistence.class).findById(domain.getId()-1);
      if(site!=null) {
        domain.setUserId(site.getAdminId());
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }

    for(ServerDomain sd : getDeployments()) {
      try {
        ServicePool.get(sd.getDomainId(), 
                IAccessDomainService.class, sd.getDefaultAddress())
                .updateDomain(domain);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    
    // Refreshes NVManager's domain-to-site-name map after the update has been sent.
    NVManager.refreshDomainIdToSiteNameMap();
  }
  
  public static synchronized void scheduleSync() {
    
    // Schedules only before the first full sync completes, and only when no earlier run is
    // pending, so a burst of updates leads to a single run.
    if(lastSync==-1) {
      if(future==null || future.isDone()) {
        future = NVThreadService.getScheduledThreadPool()
                .schedule(new Runnable() {
          @Override
          public void run() {
            syncAll();
          }
        }, 10, TimeUnit.SECONDS);
      }
    }
  }
    
  public static void syncAll() {
        
    if(LOG.isDebugEnabled()) {
      LOG.debug("syncAll:");
    }
    
    final List<Organization> organizations = 
            Factory.getInstance(LiferayMSPService.class).findOrganizationSites();
    final List<AccessDomain> accessDomains = Lists.newArrayList();
    final ICustomerSitePersistence service = 
            Factory.getInstance(ICustomerSitePersistence.class);
    
    for(Organization o : organizations) {
      final AccessDomain ad = ORG_TO_ACCESSDOMAIN.apply(o);
      // CustomerSite rows are keyed by organization id; an organization without a row is sent
      // without a user id being set.
      final CustomerSite site = service.findById(o.getOrganizationId());

      if(site!=null) {
        ad.setUserId(site.getAdminId());
      }
      accessDomains.add(ad);
    }
    
    try {
      // The Global domain with id 0 is appended after all organizations, in line with the id 0
      // "Global" row in CustomerSiteService.findSites.
      accessDomains.add(new AccessDomain(0L, "Global"));
    } catch (Throwable t) {
    }
    
    for(ServerDomain sd : getDeployments()) {
      try {
        ServicePool.get(sd.getDomainId(), 
            IAccessDomainService.class, sd.getDefaultAddress())
                .syncDomains(accessDomains);
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    
    // Set even when some servers failed, and once set it stops all further scheduling.
    SyncServices.lastSync = System.currentTimeMillis();    
  }
  
  public static List<ServerDomain> getDeployments() {
    return Factory.getInstance(IAuthProvider.class).getSystemDomains();
  }
  
}
