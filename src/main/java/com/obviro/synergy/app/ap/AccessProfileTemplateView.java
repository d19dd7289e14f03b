/*
 * Edits an access profile template instead of a customer profile by reusing the parent view and
 * overriding its hooks for loading the profile, adding a form panel and checking for changes. The
 * id passed as siteId is treated as a template id, and zero or less yields a new template. The
 * name field validates against existing template names on partial submit. The Save button stays
 * enabled because isModified always returns true.
 */
package com.obviro.synergy.app.ap;

import com.obviro.netview.ui.builder.Component;
import com.obviro.nvcore.config.manager.IDataSourceHandler;
import com.obviro.redcell.interfaces.core.ap.dto.AccessProfileTemplate;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.web.component.layout.forms.ColumnStyle;
import com.obviro.web.component.util.EL;
import com.obviro.web.component.validator.ValidationResponse;

import java.util.List;

import javax.faces.component.UIComponent;

public class AccessProfileTemplateView extends AccessProfileView {
	private static final String FORM_CAT = "apt.form";

	public AccessProfileTemplateView(IDataSourceHandler<List<BeanEntity>> handler) {
		this(0L, handler);
	}

	public AccessProfileTemplateView(long siteId, IDataSourceHandler<List<BeanEntity>> handler) {
		super(siteId);
		isTemplate = Boolean.TRUE;
		setHandler(handler);
	}

	@Override
	protected void initProfileModel() {
		// Example: siteId 0 from the one-argument constructor creates a new template, while siteId
		// 12 loads template 12.
		this.profile = siteId > 0 ? aps.findTemplate(siteId) : aps.createNewAccessTemplate();
	}

	@Override
	protected UIComponent getTemplatePanel() {
		return Component.panelSection().heading(msg.get(FORM_CAT, "title"))
				.add(Component.formLayout().localization(msg, FORM_CAT)
						.columnStyle(ColumnStyle.TOP_ALIGNED_HINT_BOTTOM).hideHints(true).column().widthPercent(24)
								.addField(Component.inputText("name").required(true).validate()
										.callback(EL.get(CID, "validateName")).partialSubmit(true)
										.ve("value", EL.get(CID, "model.name"), String.class))
						.end().column().widthPercent(60).addField(Component
								.textarea().id("description")
								.ve("value", EL.get(CID, "model.description"), String.class).styleCSS("width:550px;")
								.rows(4))
						.end())
				.add(Component.panel().styleClass("clearfix")).build();
	}

	public ValidationResponse validateName(UIComponent component, Object value) {
		if (value != null) {
			String v = String.valueOf(value);
			Long id = aps.findTemplateIdByName(v);
			// A name is free if no template has it or it belongs to the template being edited, so
			// for a new template (id 0) any existing match fails. Example: when editing template
			// 7, a name owned by 7 passes and one owned by 3 fails.
			if (id == null || id.longValue() == siteId) {
				getModel().setName(v);
				return ValidationResponse.success();
			}
			return ValidationResponse.failed(msg.get(FORM_CAT, "nameused"));
		}
		return ValidationResponse.success();
	}

	public AccessProfileTemplate getModel() {
		return (AccessProfileTemplate) profile;
	}

	@Override
	public boolean isModified() {
		return Boolean.TRUE;
	}
}
