/*
 * Keeps organization-related records in step with Liferay organization events. After an
 * organization is removed from a request whose service context has portlet id "125", the customer
 * site stored under the organization id is deleted, the unit of work is committed and the
 * domain-to-site-name map is rebuilt, and the persistence context is then closed. After an update,
 * the organization's group is pushed again as an access domain under the organization name, keyed
 * by group id as GroupChange does.
 */
package com.obviro.synergy.domain.events;

import com.obviro.common.binder.Factory;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.netview.controllers.NVManager;
import com.obviro.redcell.interfaces.core.ap.dto.AccessDomain;
import com.obviro.synergy.domain.impl.SyncServices;
import com.obviro.synergy.persistence.ICustomerSitePersistence;
import com.obviro.synergy.persistence.PersistenceContext;
import com.liferay.portal.ModelListenerException;
import com.liferay.portal.model.ModelListener;
import com.liferay.portal.model.Organization;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.ServiceContextThreadLocal;

public class OrganizationChange implements ModelListener<Organization>
{

	public void onAfterAddAssociation(Object arg0, String arg1, Object arg2)
			throws ModelListenerException
	{
	}

	@Override
	public void onAfterCreate(Organization org) throws ModelListenerException
	{
	}

	@Override
	public void onAfterRemove(Organization org) throws ModelListenerException
	{
        ServiceContext sc = ServiceContextThreadLocal.getServiceContext();
        // Removals outside a request-scoped service context, or from any other portlet, leave the
        // customer site record untouched.
        if(sc == null)
        {
            return;
        }
        if(!"125".equals(sc.getPortletId()))
        {
            return;
        }
        
        try
        {
            Factory.getInstance(ICustomerSitePersistence.class).deleteById(org.getOrganizationId());
            Factory.getInstance(IUnitOfWork.class).commit();
            
            NVManager.refreshDomainIdToSiteNameMap();
        }
        catch(Throwable e)
        {           
            // Failures are printed and swallowed, so the Liferay removal itself is not
            // interrupted.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The context is closed whether or not the delete succeeded, and errors while
                // closing are ignored.
                PersistenceContext context = PersistenceContext.get();
                if(context != null)
                {
                    context.close();
                }
            }
            catch(Throwable e)
            {
                
            }
        }
	}

	public void onAfterRemoveAssociation(Object arg0, String arg1, Object arg2)
			throws ModelListenerException
	{
	}

	@Override
	public void onAfterUpdate(Organization org) throws ModelListenerException
	{
		// Organizations without a positive group id are skipped.
		if(org.getGroupId() > 0)
		{
			SyncServices.addUpdateAccessDomain(new AccessDomain(org.getGroupId(), org.getGroup().getParentGroupId(), org.getName()));
		}
	}

	public void onBeforeAddAssociation(Object arg0, String arg1, Object arg2)
			throws ModelListenerException
	{
	}

	@Override
	public void onBeforeCreate(Organization org) throws ModelListenerException
	{
        
	}

	@Override
	public void onBeforeRemove(Organization org) throws ModelListenerException
	{
	}

	public void onBeforeRemoveAssociation(Object arg0, String arg1, Object arg2)
			throws ModelListenerException
	{
	}

	@Override
	public void onBeforeUpdate(Organization org)
			throws ModelListenerException
	{
	}
}
