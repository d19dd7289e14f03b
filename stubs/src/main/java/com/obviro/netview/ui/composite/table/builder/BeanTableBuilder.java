/* Stand-in for the NetView platform's bean table builder (not served): B the builder, T the row type; builds a data table. */
package com.obviro.netview.ui.composite.table.builder;

import com.obviro.netview.ui.component.popup.panels.GenericPopup;
import com.obviro.netview.ui.composite.table.domain.ITableSortProvider;
import com.obviro.netview.ui.composite.table.listeners.RowSelectionListener;
import com.obviro.netview.ui.composite.table.listeners.SelectionEvent;
import com.obviro.netview.ui.composite.table.listeners.TableRefreshListener;
import com.obviro.netview.ui.composite.table.skins.SkinType;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nvcore.config.manager.IDataSourceHandler;
import com.obviro.nvcore.function.IFunction;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.web.component.builders.base.AbstractBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlDataTable;
import javax.faces.component.html.HtmlOutputText;

public class BeanTableBuilder<B extends BeanTableBuilder<B, T>, T> extends AbstractBuilder<B, HtmlDataTable> {
	/** the table Component.table() makes */
	public static final class Of<T> extends BeanTableBuilder<Of<T>, T> {
	}

	private List<T> rows;
	private TableRefreshListener refreshListener;
	private RowSelectionListener rowSelectListener;
	private ITableSortProvider<T> sortProvider;
	private int sortProviderId;
	private UIComponent popupForm;
	private final PopupController popupController = new PopupController();

	protected BeanTableBuilder() {
		super(new HtmlDataTable());
		component.setVar("row");
	}

	/** names the table and registers it under id as the host's EL root */
	public B bean(String id) {
		ComponentRegistry.register(id, this);
		return id(id);
	}

	public B style(SkinType skin) {
		return attr("skin", skin);
	}

	public B column(String name, String header) {
		return column(name, header, null, 0, true);
	}

	public B column(String name, String header, boolean sortable) {
		return column(name, header, null, 0, sortable);
	}

	public B column(String name, String header, int width) {
		return column(name, header, null, width, true);
	}

	public B column(String name, String header, int width, boolean sortable) {
		return column(name, header, null, width, sortable);
	}

	public B column(String name, String header, IFunction<Object, ?> function) {
		return column(name, header, function, 0, true);
	}

	public B column(String name, String header, IFunction<Object, ?> function, boolean sortable) {
		return column(name, header, function, 0, sortable);
	}

	public B column(String name, String header, IFunction<Object, ?> function, int width) {
		return column(name, header, function, width, true);
	}

	/** a column showing the row property name, through function when given */
	private B column(String name, String header, IFunction<Object, ?> function, int width, boolean sortable) {
		UIColumn column = new UIColumn();
		HtmlOutputText title = new HtmlOutputText();
		title.setValue(header);
		column.getFacets().put("header", title);
		HtmlOutputText cell = new HtmlOutputText();
		cell.getAttributes().put(EL + "value", "#{row." + name + "}");
		column.getChildren().add(cell);
		column.getAttributes().put("name", name);
		if (function != null)
			column.getAttributes().put("function", function);
		column.getAttributes().put("width", width);
		column.getAttributes().put("sortable", sortable);
		return add(column);
	}

	public B popupForm(UIComponent form) {
		popupForm = form;
		return self();
	}

	public B refreshListener(TableRefreshListener listener) {
		refreshListener = listener;
		return self();
	}

	public B rowSelectListener(RowSelectionListener listener) {
		rowSelectListener = listener;
		return self();
	}

	/** rows of the context menu's selection are entities of entityType whose id is the row's idProperty */
	public B addEntityBasedContextMenu(String idProperty, String entityType) {
		attr("entityIdProperty", idProperty);
		return attr("entityType", entityType);
	}

	public B multiSelection(boolean multi) {
		return attr("multiSelection", multi);
	}

	public B toggleOnClick(boolean toggle) {
		return attr("toggleOnClick", toggle);
	}

	public B selectFirstRow() {
		return attr("selectFirstRow", true);
	}

	/** whether the columns can be sorted */
	public B sort(boolean sortable) {
		return attr("sortable", sortable);
	}

	public B defaultSortColumn(String column) {
		return attr("defaultSortColumn", column);
	}

	@SuppressWarnings("unchecked")
	public B sortProvider(ITableSortProvider<?> provider, int sortProviderId) {
		this.sortProvider = (ITableSortProvider<T>) provider;
		this.sortProviderId = sortProviderId;
		return self();
	}

	/** rows per page */
	public B paginated(int rows) {
		component.setRows(rows);
		return self();
	}

	@SuppressWarnings("unchecked")
	public B model(List<?> rows) {
		this.rows = (List<T>) rows;
		component.setValue(rows);
		return self();
	}

	/** the rows are what el gives */
	public B modelEL(String el) {
		return ve("value", el, List.class);
	}

	public PopupController getPopupController() {
		return popupController;
	}

	/** the rows given to model(list); null when they come from modelEL */
	public List<T> getRows() {
		return rows;
	}

	/** host: the user selects a row */
	public void selectRow(int row) {
		if (rowSelectListener != null)
			rowSelectListener.rowSelectionChange(new SelectionEvent(row));
	}

	/** host: the user sorts by column; orders the sort provider's rows in place */
	public void sort(final String column, boolean ascending) {
		List<T> sorted = sortProvider.currentModelFor(sortProviderId);
		Comparator<T> byColumn = new Comparator<T>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(T a, T b) {
				Comparable x = sortProvider.valueFor(a, column), y = sortProvider.valueFor(b, column);
				return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
			}
		};
		Collections.sort(sorted, ascending ? byColumn : Collections.reverseOrder(byColumn));
	}

	/** shows popups over the table, in its popup form */
	public class PopupController {
		private GenericPopup popup;

		public void display(GenericPopup popup) {
			this.popup = popup;
			if (popupForm != null && popup.getComponent() != null) {
				popupForm.getChildren().clear();
				popupForm.getChildren().add(popup.getComponent());
			}
		}

		/** the popup displayed last */
		public GenericPopup getPopup() {
			return popup;
		}

		/** refresh() asks the table's refresh listener to read its data again */
		public IDataSourceHandler<List<BeanEntity>> getHandler() {
			return new IDataSourceHandler<List<BeanEntity>>() {
				public void refresh() {
					if (refreshListener != null)
						refreshListener.refreshDataModel();
				}
			};
		}
	}
}
