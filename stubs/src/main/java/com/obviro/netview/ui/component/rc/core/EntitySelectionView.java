/* Stand-in for the NetView platform's entity selection view (not served): the host shows entities of a type and applies the user's choice. */
package com.obviro.netview.ui.component.rc.core;

import com.obviro.netview.ui.component.rc.core.domain.IEntitySelectorListener;
import com.obviro.netview.ui.component.rc.core.event.EntitySelectionEvent;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.web.component.builders.base.AbstractBuilder;
import com.obviro.web.component.ifw.html.HtmlPanelGroup;

import java.util.List;

public final class EntitySelectionView {
	/** the id under which the builder is registered as the host's EL root */
	public static final String CID = "EntitySelectionView";

	private EntitySelectionView() {
	}

	public static class EntitySelectionViewBuilder extends AbstractBuilder<EntitySelectionViewBuilder, HtmlPanelGroup> {
		private IEntitySelectorListener listener;
		private boolean multiSelect;
		private String entityType;
		private List<String> currentSelection;

		public EntitySelectionViewBuilder(String entityType) {
			super(new HtmlPanelGroup());
			this.entityType = entityType;
			ComponentRegistry.register(CID, this);
			loadModel();
		}

		public EntitySelectionViewBuilder listener(IEntitySelectorListener listener) {
			this.listener = listener;
			return this;
		}

		public EntitySelectionViewBuilder multiSelect(boolean multi) {
			multiSelect = multi;
			return attr("multiSelect", multi);
		}

		public EntitySelectionViewBuilder usedInPopup(boolean inPopup) {
			return attr("usedInPopup", inPopup);
		}

		public EntitySelectionViewBuilder entityType(String type) {
			entityType = type;
			return this;
		}

		/** the ids of the entities already chosen */
		public EntitySelectionViewBuilder currentSelection(List<String> ids) {
			currentSelection = ids;
			return this;
		}

		/** shows the entity type and current selection set so far: attributes "entityType" and "currentSelection" */
		public void loadModel() {
			attr("entityType", entityType);
			attr("currentSelection", currentSelection);
		}

		/** host: the user applies a selection */
		public void apply(List<BeanEntity> selection) {
			listener.selectionApplied(new EntitySelectionEvent(
					multiSelect ? EntitySelectionEvent.Type.SELECT_MULTI : EntitySelectionEvent.Type.SELECT_SINGLE,
					selection));
		}
	}
}
