/* Stand-in for the NetView platform's table toolbar (not served): a search field whose phrase goes to an ISearchListener. */
package com.obviro.netview.ui.composite.table;

import com.obviro.netview.ui.component.pagination.ISearchListener;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlInputText;

public class TableToolbar {
	private final String id;
	private ISearchListener searchListener;
	private boolean searchLink;
	private UIComponent parentRoot;

	private TableToolbar(String id) {
		this.id = id;
	}

	/** a toolbar registered under id as the host's EL root */
	public static TableToolbar create(String id) {
		TableToolbar toolbar = new TableToolbar(id);
		ComponentRegistry.register(id, toolbar);
		return toolbar;
	}

	public TableToolbar addSearch(ISearchListener listener) {
		searchListener = listener;
		return this;
	}

	/** the search is started by a link rather than a button */
	public TableToolbar isSearchLink(boolean link) {
		searchLink = link;
		return this;
	}

	/** the component holding the table the toolbar works on */
	public void setParentRoot(UIComponent root) {
		parentRoot = root;
	}

	public UIComponent getComponent(String label, String styleClass) {
		HtmlPanelGroup bar = new HtmlPanelGroup();
		bar.setId(id);
		bar.setStyleClass(styleClass);
		if (parentRoot != null)
			bar.getAttributes().put("parentRoot", parentRoot);
		if (searchListener != null) {
			HtmlInputText phrase = new HtmlInputText();
			phrase.setTitle(label);
			bar.getChildren().add(phrase);
			if (searchLink)
				bar.getChildren().add(new HtmlCommandLink());
		}
		return bar;
	}

	/** host: the user searches for phrase */
	public void search(String phrase) {
		searchListener.searchAction(phrase);
	}

	/** host: the user clears the search */
	public void clear() {
		searchListener.searchClearAction();
	}
}
