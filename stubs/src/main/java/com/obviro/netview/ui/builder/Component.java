/* Stand-in for the NetView platform's component factory (not served): one builder per kind of component. */
package com.obviro.netview.ui.builder;

import com.obviro.netview.ui.component.rc.core.EntitySelectionView;
import com.obviro.netview.ui.composite.file.InputFileUpload;
import com.obviro.netview.ui.composite.table.builder.BeanTableBuilder;
import com.obviro.web.component.builders.core.ButtonBuilder;
import com.obviro.web.component.builders.core.ButtonGroupBuilder;
import com.obviro.web.component.builders.core.CheckboxBuilder;
import com.obviro.web.component.builders.core.ConfirmPanelBuilder;
import com.obviro.web.component.builders.core.FormBuilder;
import com.obviro.web.component.builders.core.FormLayoutBuilder;
import com.obviro.web.component.builders.core.GridBuilder;
import com.obviro.web.component.builders.core.ImageBuilder;
import com.obviro.web.component.builders.core.InputTextBuilder;
import com.obviro.web.component.builders.core.PanelBarBuilder;
import com.obviro.web.component.builders.core.PanelBuilder;
import com.obviro.web.component.builders.core.PanelSectionBuilder;
import com.obviro.web.component.builders.core.SelectBuilder;
import com.obviro.web.component.builders.core.SimplePopupBuilder;
import com.obviro.web.component.builders.core.TabBuilder;
import com.obviro.web.component.builders.core.TextBuilder;
import com.obviro.web.component.common.ButtonType;

import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.component.html.HtmlSelectOneRadio;

public final class Component {
	private Component() {
	}

	public static PanelBuilder panel() {
		return new PanelBuilder();
	}

	public static FormBuilder form() {
		return new FormBuilder();
	}

	public static PanelBarBuilder panelBar() {
		return new PanelBarBuilder();
	}

	public static PanelSectionBuilder panelSection() {
		return new PanelSectionBuilder();
	}

	public static PanelBuilder tabset() {
		return new PanelBuilder().styleClass("tabset");
	}

	public static TabBuilder tab() {
		return new TabBuilder();
	}

	public static GridBuilder grid() {
		return new GridBuilder();
	}

	public static FormLayoutBuilder formLayout() {
		return new FormLayoutBuilder();
	}

	public static SimplePopupBuilder simplePopup(String id) {
		return new SimplePopupBuilder(id);
	}

	public static ConfirmPanelBuilder confirmPanel(String id) {
		return new ConfirmPanelBuilder(id);
	}

	public static TextBuilder text() {
		return new TextBuilder();
	}

	public static ImageBuilder image() {
		return new ImageBuilder();
	}

	public static ButtonBuilder button() {
		return new ButtonBuilder();
	}

	public static ButtonBuilder button(ButtonType type) {
		return new ButtonBuilder(type);
	}

	public static ButtonGroupBuilder buttonGroup() {
		return new ButtonGroupBuilder();
	}

	public static InputTextBuilder inputText(String id) {
		return new InputTextBuilder(id);
	}

	public static InputTextBuilder textarea() {
		return new InputTextBuilder(new HtmlInputTextarea(), null);
	}

	/** an IPv4 address input */
	public static InputTextBuilder ipAddress(String id) {
		return new InputTextBuilder(id).styleClass("ipv4");
	}

	public static CheckboxBuilder checkbox(String id) {
		return new CheckboxBuilder(id);
	}

	public static SelectBuilder radioSelect(String id) {
		return new SelectBuilder(new HtmlSelectOneRadio(), id);
	}

	public static SelectBuilder comboSelection(String id) {
		return new SelectBuilder(new HtmlSelectOneMenu(), id);
	}

	public static InputFileUpload fileUpload(String id) {
		return new InputFileUpload(id);
	}

	public static BeanTableBuilder.Of<Object> table() {
		return new BeanTableBuilder.Of<Object>();
	}

	public static EntitySelectionView.EntitySelectionViewBuilder entitySelectionPanel(String entityType) {
		return new EntitySelectionView.EntitySelectionViewBuilder(entityType);
	}
}
