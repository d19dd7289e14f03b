/*
 * Mirrors Liferay organization groups into access domains. When a group that belongs to an
 * organization is created, it builds an AccessDomain from the group id, the parent group id and a
 * display name, and hands it to SyncServices. When such a group is removed, it removes the domain
 * by the same group id. Groups that are not organizations are ignored, and every other listener
 * hook is empty.
 */
package com.obviro.synergy.domain.events;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.interfaces.core.ap.dto.AccessDomain;
import com.obviro.synergy.domain.impl.LiferayMSPService;
import com.obviro.synergy.domain.impl.SyncServices;
import com.liferay.portal.ModelListenerException;
import com.liferay.portal.model.Group;
import com.liferay.portal.model.ModelListener;

import org.apache.log4j.Logger;

public class GroupChange implements ModelListener<Group>
{
	private static final Logger LOG = Logger.getLogger(GroupChange.class);
	
	public void onAfterAddAssociation(Object arg0, String arg1, Object arg2) throws ModelListenerException
	{
	}

	@Override
	public void onAfterCreate(Group grp) throws ModelListenerException
	{
		if(LOG.isDebugEnabled())
		{
			LOG.debug("onAfterCreate: " + grp + "," + grp.getParentGroupId() + "," + grp.isOrganization() + "," + grp.getOrganizationId());
		}
		
		// Only organization groups become access domains, and the group id used here is the key
		// passed again on removal.
		if(grp.isOrganization())
		{
			String name = Factory.getInstance(LiferayMSPService.class).findSiteNameForId(grp.getOrganizationId());
			// Falls back to the group's own name when no site name is found for the organization
			// id.
			if(name == null)
			{
				name = grp.getName();
			}
			SyncServices.addUpdateAccessDomain(new AccessDomain(grp.getGroupId(), grp.getParentGroupId(), name));
		}
	}

	@Override
	public void onAfterRemove(Group grp) throws ModelListenerException
	{
		if(LOG.isDebugEnabled())
		{
			LOG.debug("onAfterRemove: " + grp + "," + grp.isOrganization());			
		}
		
		if(grp.isOrganization())
		{
			SyncServices.removeAccessDomain(grp.getGroupId());
		}
	}

	public void onAfterRemoveAssociation(Object arg0, String arg1, Object arg2) throws ModelListenerException
	{
	}

	@Override
	public void onAfterUpdate(Group grp) throws ModelListenerException
	{
	}

	public void onBeforeAddAssociation(Object arg0, String arg1, Object arg2) throws ModelListenerException
	{
	}

	@Override
	public void onBeforeCreate(Group grp) throws ModelListenerException
	{
	}

	@Override
	public void onBeforeRemove(Group grp) throws ModelListenerException
	{
	}

	public void onBeforeRemoveAssociation(Object arg0, String arg1, Object arg2) throws ModelListenerException
	{
	}

	@Override
	public void onBeforeUpdate(Group grp) throws ModelListenerException
	{
	}
}
