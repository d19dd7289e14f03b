package com.obviro.synergy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obviro.netview.app.core.menu.BaseMenuActionImpl;
import com.obviro.netview.common.view.columns.UserColumnFunctions.TableCellButton;
import com.obviro.netview.ui.component.popup.panels.GenericPopup;
import com.obviro.netview.ui.component.rc.core.EntitySelectionView.EntitySelectionViewBuilder;
import com.obviro.netview.ui.component.rc.core.SiteSelectionView;
import com.obviro.netview.ui.component.rc.core.UserSelectionView;
import com.obviro.netview.ui.composite.table.listeners.SelectionEvent;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.netview.registry.common.AbstractMenuLocator;
import com.obviro.nvcore.registry.Registry;
import com.obviro.nvcore.registry.RegistryType;
import com.obviro.netview.service.ServiceFactory;
import com.obviro.redcell.interfaces.core.ap.IAccessProfileService;
import com.obviro.redcell.interfaces.core.ap.dto.AccessibleResource;
import com.obviro.redcell.interfaces.dsi.util.DSIEntityIdUtil;
import com.obviro.redcell.server.RedCellServer;
import com.obviro.synergy.app.ap.APEntityType;
import com.obviro.synergy.app.ap.AccessProfileTemplateView;
import com.obviro.synergy.app.ap.AccessProfileView;
import com.obviro.synergy.app.siteaccess.UserSiteAccessEditor;
import com.obviro.transport.beans.BeanEntity;
import com.liferay.portal.service.UserLocalServiceUtil;
import com.liferay.portal.util.PortalUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** site access profiles, access profile templates and user site access */
public class AccessProfilesTest extends HostTestBase {

	/** the host runs an item of the AccessTemplate or UserDomainAccess menu with that portlet's list */
	private GenericPopup run(String portlet, String itemId, String... oids) throws Exception {
		// unlike menu(), the handler passed is the portlet's own RedCell entity list, so saves and
		// deletes show up in RedCellServer.entityList(portlet).getRows()
		AbstractMenuLocator locator = Registry.get(RegistryType.CONTEXT_MENU, portlet);
		List<BeanEntity> selection = new ArrayList<BeanEntity>();
		for (String oid : oids)
			selection.add(new BeanEntity(portlet, oid, 0));
		return ((BaseMenuActionImpl) locator.run(itemId, selection, RedCellServer.entityList(portlet))).getPopup();
	}

	/** selects the type row of the view and adds the entities through the entity selector */
	private static void add(AccessProfileView view, int typeRow, String... ids) {
		// the type row must be selected first: onAdd and the selector add entities of that row's
		// type
		view.rowSelectionChange(new SelectionEvent(typeRow));
		view.onAdd(null);
		List<BeanEntity> chosen = new ArrayList<BeanEntity>();
		for (String id : ids)
			chosen.add(new BeanEntity(view.getEntityTypeModel().get(typeRow).getEntityType(), id, 7));
		((EntitySelectionViewBuilder) ComponentRegistry.get("EntitySelectionView")).apply(chosen);
		// applying the selection closes the entity selector
		assertFalse(view.isSelectionVisible());
	}

	private static String oids(List<AccessibleResource> resources) {
		List<String> oids = new ArrayList<String>();
		for (AccessibleResource r : resources)
			oids.add(r.getOid());
		return oids.toString();
	}

	private static String typesAndCounts(AccessProfileView view) {
		StringBuilder s = new StringBuilder();
		for (APEntityType t : view.getEntityTypeModel())
			s.append(t.getName()).append('=').append(t.getTotal()).append(' ');
		return s.toString().trim();
	}

	private String templateOid() {
		// only the first row is read; these tests keep at most one template at a time
		return RedCellServer.entityList("AccessTemplate").getRows().get(0).getEntityID();
	}

	@Test
	public void sitesAccessProfileIsEditedAndSaved() throws Exception {
		// a template named Gold is saved first, so templateOid() below has a row to return
		AccessProfileTemplateView gold = (AccessProfileTemplateView) run("AccessTemplate", "aptNewId").getContent();
		gold.validateName(null, "Gold");
		gold.onSave(null);
		long org = createSite("Acme", "acme", "ann", false);
		GenericPopup popup = ((BaseMenuActionImpl) menu("CustomerSiteType", "csAcProfId", "" + org)).getPopup();
		assertEquals("Access Profile", popup.getTitle());
		AccessProfileView view = (AccessProfileView) popup.getContent();
		// the five types are always listed, each with a total of zero on a new profile
		assertEquals("Applications=0 Devices=0 Interfaces=0 Locations=0 Services=0", typesAndCounts(view));
		add(view, 1, "d1", "d2");
		add(view, 2, "i1");
		// the selected model shows only the resources of the selected type row, here the
		// interfaces
		assertEquals("[i1]", oids(view.getSelectedModel()));
		// onRemoveAll clears only the shown type: the devices d1 and d2 survive it
		view.onRemoveAll(null);
		view.rowSelectionChange(new SelectionEvent(1));
		// the delete acts on the row index set here, as if the host pressed row 0's button, so d1
		// goes and d2 stays
		TableCellButton.setIndex(0);
		view.onResourceDelete(null);
		assertEquals("[d2]", oids(view.getSelectedModel()));
		long template = DSIEntityIdUtil.getLongIdFromOid(templateOid());
		view.setTemplateId(template);
		view.onSave(null);
		// a successful save closes the popup; a failed one leaves it open
		assertEquals("SUCCESS: Access Profile was successfully saved.", lastNotice());
		assertFalse(popup.isOpen());

		view = (AccessProfileView) ((BaseMenuActionImpl) menu("CustomerSiteType", "csAcProfId", "" + org)).getPopup()
				.getContent();
		// reopening reads the saved profile: one device, and no interfaces after the remove all
		assertEquals("Applications=0 Devices=1 Interfaces=0 Locations=0 Services=0", typesAndCounts(view));
		assertEquals(template, view.getTemplateId());
		// the profile is kept under org + 1, the id these tests use as the site's group id
		assertEquals(1, ServiceFactory.get(IAccessProfileService.class).findProfile(org + 1).getCountForType("rc-device"));
	}

	@Test
	public void templatesAreCreatedEditedAndDeletedWithUniqueNames() throws Exception {
		GenericPopup popup = run("AccessTemplate", "aptNewId");
		assertEquals("Access Profile Template", popup.getTitle());
		AccessProfileTemplateView view = (AccessProfileTemplateView) popup.getContent();
		assertTrue(view.validateName(null, "Gold").isSuccess());
		view.getModel().setDescription("the best");
		add(view, 0, "a1");
		view.onSave(null);
		assertEquals("SUCCESS: Access Template was successfully saved.", lastNotice());
		assertFalse(popup.isOpen());
		assertEquals(1, RedCellServer.entityList("AccessTemplate").getRows().size());

		view = (AccessProfileTemplateView) run("AccessTemplate", "aptEditId", templateOid()).getContent();
		assertEquals("Gold the best [a1]", view.getModel().getName() + " " + view.getModel().getDescription() + " "
				+ oids(view.getSelectedModel()));
		// on edit, the template's own name does not count as in use
		assertTrue(view.validateName(null, "Gold").isSuccess());

		// a name in use is refused, and the save of a template without a name fails
		popup = run("AccessTemplate", "aptNewId");
		view = (AccessProfileTemplateView) popup.getContent();
		assertEquals("A template with this name already exists.", view.validateName(null, "Gold").getMessage());
		// the refused name is not kept, so this save finds no name
		view.onSave(null);
		assertEquals("ERROR: An access template needs a name.", lastNotice());
		assertTrue(popup.isOpen());
		assertEquals(1, RedCellServer.entityList("AccessTemplate").getRows().size());

		run("AccessTemplate", "aptDeleteId", templateOid());
		assertEquals(0, RedCellServer.entityList("AccessTemplate").getRows().size());
	}

	@Test
	public void userSiteAccessIsCreatedEditedAndDeleted() throws Exception {
		// the site selector works with group ids, taken here as organization id + 1
		long a = createSite("Acme", "acme", "ann", false) + 1, b = createSite("Beta", "beta", "bob", false) + 1;
		long user = UserLocalServiceUtil.fetchUserByScreenName(PortalUtil.getDefaultCompanyId(), "test").getUserId();
		GenericPopup popup = run("UserDomainAccess", "suaNewId");
		assertEquals("New User Site Access", popup.getTitle());
		((UserSelectionView) ComponentRegistry.get("UserSelectionView")).select(user);
		UserSiteAccessEditor editor = ComponentRegistry.get("USAEdit");
		editor.onAdd(null);
		((SiteSelectionView) ComponentRegistry.get("SiteSelectionView")).select(Arrays.asList(a));
		editor.onRemoveAll(null);
		editor.onAdd(null);
		((SiteSelectionView) ComponentRegistry.get("SiteSelectionView")).select(Arrays.asList(a, b));
		TableCellButton.setIndex(0);
		editor.onDelete(null);
		editor.onAdd(null);
		((SiteSelectionView) ComponentRegistry.get("SiteSelectionView")).select(Arrays.asList(a, b));
		assertFalse(editor.isSiteSelection());
		// add a, remove all, add a and b, delete row 0 (a), add a and b: b is not added twice, a
		// goes after it
		assertEquals(Arrays.asList(b, a), editor.getModel().getDomainIds());
		assertEquals(2, editor.getDataModel().size());
		// read back as the access type on reopening
		editor.setAccessType(2);
		editor.onSave(null);
		assertEquals("SUCCESS: The user site access was saved.", lastNotice());
		assertFalse(popup.isOpen());
		String oid = RedCellServer.entityList("UserDomainAccess").getRows().get(0).getEntityID();

		popup = run("UserDomainAccess", "suaNewId");
		((UserSelectionView) ComponentRegistry.get("UserSelectionView")).select(user);
		// choosing a user who already has a record turns the new form into that user's record
		assertEquals("User Site Access: test", popup.getTitle());

		popup = run("UserDomainAccess", "suaEditId", oid);
		assertEquals("User Site Access: test", popup.getTitle());
		// kept open while the record is deleted, for the save below
		editor = (UserSiteAccessEditor) popup.getContent();
		assertEquals(Arrays.asList(b, a), editor.getModel().getDomainIds());
		assertEquals(2, editor.getAccessType());

		run("UserDomainAccess", "suaDeleteId", oid);
		assertEquals("SUCCESS: The user site access was deleted.", lastNotice());
		assertEquals(0, RedCellServer.entityList("UserDomainAccess").getRows().size());
		// saving the record deleted meanwhile fails with its error
		editor.onSave(null);
		assertEquals("ERROR: No user domain access record " + oid, lastNotice());
		// the failed save leaves the popup open
		assertTrue(popup.isOpen());
	}
}
