/* Stand-in for the NetView platform's customer site selection view (not served): the host reports the sites the user picks. */
package com.obviro.netview.ui.component.rc.core;

import com.obviro.netview.ui.component.ICustomComponent;
import com.obviro.netview.ui.component.rc.core.domain.ICustomerSiteSelectorListener;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;

public class SiteSelectionView implements ICustomComponent<UIComponent> {
	/** the id under which the view is registered as the host's EL root */
	public static final String CID = "SiteSelectionView";

	private final ICustomerSiteSelectorListener listener;
	private final long domainId;
	private Collection<Long> excludes = Collections.emptyList();
	private String heading;
	private List<Long> selection = new ArrayList<Long>();

	private SiteSelectionView(ICustomerSiteSelectorListener listener, long domainId) {
		this.listener = listener;
		this.domainId = domainId;
		ComponentRegistry.register(CID, this);
	}

	/** a view of the sites under domainId, -1 for all */
	public static SiteSelectionView create(ICustomerSiteSelectorListener listener, long domainId) {
		return new SiteSelectionView(listener, domainId);
	}

	/** the sites that cannot be chosen */
	public SiteSelectionView setExcludes(Collection<Long> domainIds) {
		excludes = domainIds;
		return this;
	}

	public SiteSelectionView heading(String heading) {
		this.heading = heading;
		return this;
	}

	public UIComponent getComponent() {
		HtmlPanelGroup view = new HtmlPanelGroup();
		HtmlOutputText title = new HtmlOutputText();
		title.setValue(heading);
		view.getChildren().add(title);
		view.getAttributes().put("domainId", domainId);
		return view;
	}

	/** the domain ids of the sites chosen last */
	public List<Long> getMultiSelection() {
		return selection;
	}

	/** host: the user chooses sites; excluded ones are dropped */
	public void select(List<Long> domainIds) {
		selection = new ArrayList<Long>();
		for (Long id : domainIds)
			if (!excludes.contains(id) && !selection.contains(id))
				selection.add(id);
		listener.siteSelected(selection.isEmpty() ? -1 : selection.get(0));
	}

	/** host: the user cancels */
	public void cancel() {
		listener.siteSelectionCancelled();
	}
}
