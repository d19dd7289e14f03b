/* Stand-in for the NetView platform's grid builder (not served). */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractBuilder;

import javax.faces.component.html.HtmlPanelGrid;

public class GridBuilder extends AbstractBuilder<GridBuilder, HtmlPanelGrid> {
	public GridBuilder() {
		super(new HtmlPanelGrid());
	}

	public GridBuilder cols(int columns) {
		component.setColumns(columns);
		return this;
	}

	public ColumnStyleBuilder colStyle() {
		return new ColumnStyleBuilder();
	}

	/** the style of one grid column, kept as attribute "columnStyle" + index */
	public class ColumnStyleBuilder {
		private int column;

		public ColumnStyleBuilder on(int column) {
			this.column = column;
			return this;
		}

		public GridBuilder widthPercent(int percent) {
			return attr("columnStyle" + column, "width:" + percent + "%;");
		}
	}
}
