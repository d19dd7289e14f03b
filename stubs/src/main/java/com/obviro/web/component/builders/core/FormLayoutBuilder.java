/* Stand-in for the NetView platform's form layout builder (not served): columns of labelled fields. */
package com.obviro.web.component.builders.core;

import com.obviro.nvcore.msg.IMessages;
import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.builders.base.AbstractInputBuilder;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;
import com.obviro.web.component.layout.forms.ColumnStyle;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputLabel;

public class FormLayoutBuilder extends AbstractBuilder<FormLayoutBuilder, HtmlPanelGroup> {
	private IMessages msg;
	private String category;

	public FormLayoutBuilder() {
		super(new HtmlPanelGroup());
		component.setLayout("block");
	}

	/** a field's label is msg.get(category, fieldId) */
	public FormLayoutBuilder localization(IMessages msg, String category) {
		this.msg = msg;
		this.category = category;
		return this;
	}

	public FormLayoutBuilder columnStyle(ColumnStyle style) {
		return attr("columnStyle", style);
	}

	public FormLayoutBuilder hideHints(boolean hide) {
		return attr("hideHints", hide);
	}

	public FormLayoutBuilder highlight(boolean highlight) {
		return attr("highlight", highlight);
	}

	public FormColumnBuilder column() {
		return new FormColumnBuilder();
	}

	public class FormColumnBuilder {
		private final HtmlPanelGroup column = new HtmlPanelGroup();

		FormColumnBuilder() {
			column.setLayout("block");
			column.setStyle("float:left;");
			component.getChildren().add(column);
		}

		public FormColumnBuilder widthPercent(int percent) {
			column.setStyle("float:left;width:" + percent + "%;");
			return this;
		}

		public FormColumnBuilder addField(AbstractInputBuilder<?, ?> input) {
			String id = input.build().getId();
			return addField(input, id, msg == null ? id : msg.get(category, id));
		}

		public FormColumnBuilder addField(boolean shown, AbstractInputBuilder<?, ?> input) {
			return shown ? addField(input) : this;
		}

		public FormColumnBuilder addField(String label, String tooltip, String hint, AbstractInputBuilder<?, ?> input) {
			UIComponent field = input.build();
			if (hint != null)
				field.getAttributes().put("hint", hint);
			addField(input, field.getId(), label);
			if (tooltip != null && tooltip.length() > 0)
				((HtmlOutputLabel) field.getParent().getChildren().get(0)).setTitle(tooltip);
			return this;
		}

		/** a labelled field that is not an input */
		public FormColumnBuilder addField(AbstractBuilder<?, ?> builder, String id, String label) {
			UIComponent field = builder.build();
			if (field.getId() == null)
				field.setId(id);
			HtmlOutputLabel caption = new HtmlOutputLabel();
			caption.setFor(id);
			caption.setValue(label);
			HtmlPanelGroup row = new HtmlPanelGroup();
			row.setLayout("block");
			row.getChildren().add(caption);
			row.getChildren().add(field);
			column.getChildren().add(row);
			return this;
		}

		public FormLayoutBuilder end() {
			return FormLayoutBuilder.this;
		}
	}
}
