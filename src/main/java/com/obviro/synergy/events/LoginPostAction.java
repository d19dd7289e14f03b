/*
 * Runs after a user signs in to the portal. It loads the user, applies the terms-of-use preference
 * and logs the remote address. Company administrators are checked against the login IP
 * restrictions of the default "Guest" group. Other users get a landing path built from their
 * organizations' groups, or are refused if they belong to no groups or their IP is denied. A
 * denial invalidates the session and leaves a "synergy_denied" message. The Guest group id is
 * cached in a shared static field that is filled lazily.
 */
package com.obviro.synergy.events;

import com.obviro.common.binder.Factory;
import com.obviro.nva.portal.events.LoginFailureEvent;
import com.obviro.nva.portal.events.LoginPostActionListener;
import com.obviro.nva.portal.log.Log;
import com.obviro.nva.portal.log.LoggerUtil;
import com.obviro.redcell.interfaces.core.events.UserSignOnEvent;
import com.obviro.synergy.persistence.impl.SiteSettingsService;
import com.liferay.portal.kernel.events.Action;
import com.liferay.portal.kernel.events.ActionException;
import com.liferay.portal.kernel.servlet.SessionMessages;
import com.liferay.portal.kernel.struts.LastPath;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.model.Group;
import com.liferay.portal.model.Organization;
import com.liferay.portal.model.User;
import com.liferay.portal.service.GroupLocalServiceUtil;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.liferay.portal.util.PortalUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LoginPostAction extends Action {
    private static final Log LOG = LoggerUtil.getLog(LoginPostAction.class);
    /**
     * Id of the default company's Guest group. It stays null until initGroupId succeeds, and a
     * failed lookup leaves it null, so the next call tries again.
     */
    private static Long defaultGroupId;
    private static SiteSettingsService service
        = Factory.getInstance(SiteSettingsService.class);
    
    public void run(HttpServletRequest request, HttpServletResponse res) throws ActionException {
        try {
            
            //find user
            User user = UserLocalServiceUtil.getUser(PortalUtil.getUserId(request));
            LoginPostActionListener.forceTermsOfUseIfPreferred(user.getUserId());
            
            String address = LoginPostActionListener.getRemoteAddress(request);
            if (LOG.isInfoEnabled())
                LOG.info(String.format("User Login: %s [%s] from Address: %s", 
                    user.getScreenName(), user.getFullName(),
                    address));
            
            // Unlocked null check; initGroupId is synchronized and checks again, so only one
            // thread performs the lookup.
            if (defaultGroupId == null)
                initGroupId();
            
            //admin check
            if (PortalUtil.isCompanyAdmin(user)) {
                
                // Administrators are checked with the admin flag set to TRUE, always against the
                // Guest group rather than any organization's group.
                if (service.isLoginDenied(defaultGroupId, Boolean.TRUE, address)) {
                    logFailureEvent(user.getUserId(), request);
                    request.getSession().invalidate();
                    LOG.error(String.format("Login is Restricted for: %s [%s] from IP: %s", 
                            user.getScreenName(), user.getFullName(),
                            address));
                    SessionMessages.add(request, "synergy_denied", "Login is restricted from your current IP [" + address + "]");
                    return;
                }
                // An allowed administrator gets a last-login update with no group and returns
                // early, so LAST_PATH is never set for administrators.
                LoginPostActionListener.updateLastLogin(request, user.getUserId());
                return;
            }
                
            
            HttpSession session = request.getSession();
            LastPath lastPath = null;
            if (user.hasOrganization()) {
                List<Organization> organizations = user.getOrganizations();
                // Each organization records a per-group last login and overwrites lastPath, so the
                // last organization in the list decides the landing page. Private layouts take
                // precedence over public ones.
                for (Organization organization : organizations) {
                    Group group = organization.getGroup();
                    LoginPostActionListener.updateLastLogin(request, user.getUserId(), group.getGroupId());
                    if (group.hasPrivateLayouts()) {
                        lastPath = new LastPath(request.getContextPath(), PropsUtil.get("layout.friendly.url.private.group.servlet.mapping") + group.getFriendlyURL());
                        request.setAttribute("VIRTUAL_HOST_LAYOUT_SET", group.getPrivateLayoutSet());
                    } else {
                        lastPath = new LastPath(request.getContextPath(), PropsUtil.get("layout.friendly.url.public.servlet.mapping") + group.getFriendlyURL());
                        request.setAttribute("VIRTUAL_HOST_LAYOUT_SET", group.getPublicLayoutSet());
                    }
                }
            }
            // Reached only when no organization supplied a path. A non-null, empty group list is
            // refused outright. A null list skips that refusal and goes on to the IP check.
            if (lastPath == null) {
                if (user.getGroups() != null && user.getGroups().isEmpty()) {
                    LOG.error("Attempted login for user: " + user.getScreenName() + "/" + address + " was revoked due to no sites or organizations. Invalidating session.");
                    session.invalidate();
                    
                    SessionMessages.add(request, "synergy_denied", "Access Denied: No Sites or Organizations have been assigned to this account.");
                    return;
                }
                
                // Users without an organization path are checked with the admin flag FALSE, again
                // against the Guest group.
                if (service.isLoginDenied(defaultGroupId, Boolean.FALSE, address)) {
                    logFailureEvent(user.getUserId(), request);
                    session.invalidate();
                    LOG.error(String.format("Login is Restricted for: %s [%s] from IP: %s", 
                            user.getScreenName(), user.getFullName(),
                            address));
                    SessionMessages.add(request, "synergy_denied", "Login is restricted from your current IP [" + address + "]");
                    return;
                }
            }
                
            if (lastPath != null)
                session.setAttribute("LAST_PATH", lastPath);
            // Every allowed non-administrator also gets a last-login update without a group, in
            // addition to any per-organization updates made in the loop.
            LoginPostActionListener.updateLastLogin(request, user.getUserId());
        } catch (Throwable t) {
            // Any failure, including runtime errors, is wrapped so the portal receives an
            // ActionException.
            throw new ActionException(t);
        } 
    }
    
    /**
     * Builds a sign-on event from the request, marks it as a login restriction and passes it to
     * the failure listeners under the given user id.
     */
    private static void logFailureEvent(long userId, HttpServletRequest request) {
        UserSignOnEvent event = LoginPostActionListener.createEvent(request);
        event.setStatus(UserSignOnEvent.Status.LOGIN_RESTRICTION);
        LoginFailureEvent.notifyListeners(userId, event);        
    }
    
    /**
     * Performs the second null check under the class lock. An exception is printed and swallowed,
     * which leaves the field null.
     */
    private synchronized static void initGroupId() {
        if (defaultGroupId == null) {
            try {
                defaultGroupId = GroupLocalServiceUtil.getGroup(PortalUtil.getDefaultCompanyId(), "Guest").getGroupId();
            } catch (Throwable t) { t.printStackTrace(); }
        }    
    }
    
    /**
     * Returns the cached Guest group id and loads it first if needed. The value is unboxed on
     * return.
     */
    public static long getGlobalSiteId() {
        if (defaultGroupId == null)
            initGroupId();
        return defaultGroupId;
    }
}
