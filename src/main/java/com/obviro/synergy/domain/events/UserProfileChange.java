/*
 * Rewrites a user's screen name just before Liferay saves an update, which is the only hook with a
 * body. In portlet "125" scope it strips the lowercased MSPPH prefix that ScreenNameProvider adds.
 * Then, for a non-admin user in exactly one organization whose customer site has a prefix and who
 * was modified in the last ten seconds, it prepends the site prefix and sets the user's groups to
 * that organization's group. Any exception is printed and not rethrown, so the update still
 * proceeds.
 */
package com.obviro.synergy.domain.events;

import com.obviro.common.binder.Factory;
import com.obviro.common.domain.IUnitOfWork;
import com.obviro.synergy.persistence.CustomerSite;
import com.obviro.synergy.persistence.ICustomerSitePersistence;
import com.obviro.synergy.persistence.PersistenceContext;
import com.obviro.synergy.persistence.UnitOfWork;
import com.liferay.portal.ModelListenerException;
import com.liferay.portal.model.ModelListener;
import com.liferay.portal.model.User;
import com.liferay.portal.service.OrganizationLocalServiceUtil;
import com.liferay.portal.service.ServiceContext;
import com.liferay.portal.service.ServiceContextThreadLocal;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.liferay.portal.util.PortalUtil;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UserProfileChange implements ModelListener<User>
{
	private static final Logger LOG = Logger.getLogger(UserProfileChange.class);

	public void onAfterAddAssociation(Object arg0, String arg1, Object arg2) throws ModelListenerException
	{
	}

	@Override
	public void onAfterCreate(User user) throws ModelListenerException
	{
	}

	@Override
	public void onAfterRemove(User user) throws ModelListenerException
	{
	}

	public void onAfterRemoveAssociation(Object arg0, String arg1, Object arg2) throws ModelListenerException
	{
	}

	@Override
	public void onAfterUpdate(User user) throws ModelListenerException
	{
	}

	public void onBeforeAddAssociation(Object arg0, String arg1, Object arg2) throws ModelListenerException
	{
	}

	@Override
	public void onBeforeCreate(User user) throws ModelListenerException
	{
	}

	@Override
	public void onBeforeRemove(User user) throws ModelListenerException
	{
	}

	public void onBeforeRemoveAssociation(Object arg0, String arg1, Object arg2) throws ModelListenerException
	{
	}

	@Override
	public void onBeforeUpdate(User user) throws ModelListenerException
	{
		validateUser(user, false);
	}
	
	/**
	 * isNew is false from the only caller, so the prefixing branch below depends on the
	 * modified-date window.
	 */
	private void validateUser(User user, final boolean isNew)
	{
		try
		{
			ServiceContext sc = ServiceContextThreadLocal.getServiceContext();
			// Without a request-scoped service context there is no scope or portlet to test, so
			// the user is left unchanged.
			if (sc == null)
			{
				return;
			}
			
			long scopeId = sc.getScopeGroupId();
			if (scopeId > 0 && "125".equals(sc.getPortletId()))
			{
				if(LOG.isDebugEnabled())
				{
					LOG.debug("SCOPE ID = " + scopeId);
					LOG.debug("SCREEN NAME BEFORE : " + user.getScreenName());
				}
				if(user.getScreenName().startsWith(ScreenNameProvider.PREFIX.toLowerCase()))
				{
					// Drops the prefix and its dash: "mspph-jdoe" loses 5 + 1 characters and
					// becomes "jdoe".
					user.setScreenName(user.getScreenName().substring(ScreenNameProvider.PREFIX.length() + 1));
				}
				
				if(LOG.isDebugEnabled())
				{
					LOG.debug("SCREEN NAME AFTER: " + user.getScreenName());
				}
			}
			if (scopeId > 0 && !isNew)
			{
				// Company admins and users in zero or several organizations are skipped, and the
				// single organization id is also the key of the customer site record.
				if ((!PortalUtil.isCompanyAdmin(user)) && user.getOrganizationIds().length == 1)
				{
					CustomerSite site = getSite(user.getOrganizationIds()[0]);
					// Only users modified within the last ten seconds get the site prefix
					if (site != null && (isNew || System.currentTimeMillis() < (user.getModifiedDate().getTime() + 10000)) && StringUtils.isNotEmpty(site.getPrefix()))
					{
						// A name that already starts with the site prefix is not prefixed twice;
						// with prefix "abc", "jdoe" becomes "abc-jdoe".
						if(!user.getScreenName().startsWith(site.getPrefix()))
						{
							if(LOG.isDebugEnabled())
							{
								LOG.debug(user.getScreenName());
							}
							
							user.setScreenName(String.format("%s-%s", site.getPrefix(), user.getScreenName()));
	
							if(LOG.isDebugEnabled())
							{
								LOG.debug("UPDATE: " + user);
							}
							try
							{
								if(LOG.isDebugEnabled())
								{
									LOG.debug("REMOVING GROUP: " + isNew);
								}
								// Passes only the organization's group id as the user's group
								// list, using the same service context.
								UserLocalServiceUtil.updateGroups(user.getUserId(), 
										new long[]{OrganizationLocalServiceUtil.getOrganization(user.getOrganizationIds()[0]).getGroupId()},
										sc);
							}
							catch(Throwable t)
							{
								t.printStackTrace();
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	private CustomerSite getSite(long siteId)
	{
		// The finally block rolls back any pending unit of work and closes the persistence context
		// even when the lookup throws, so each read ends by closing the context.
		try
		{
			return Factory.getInstance(ICustomerSitePersistence.class).findById(siteId);
		}
		finally
		{
			PersistenceContext context = PersistenceContext.get();
			if (context != null)
			{
				// Roll back any pending work before closing the context
				try
				{
					IUnitOfWork uow = UnitOfWork.get();
					if(uow != null)
					{
						uow.rollback();
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
				try
				{
					context.close();
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
	}
}
