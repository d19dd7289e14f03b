/* Stand-in for the NetView platform's single selection builder (not served): radio buttons or a combo box. */
package com.obviro.web.component.builders.core;

import com.obviro.web.component.builders.base.AbstractInputBuilder;

import java.util.List;

import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.component.UISelectOne;
import javax.faces.model.SelectItem;

public class SelectBuilder extends AbstractInputBuilder<SelectBuilder, Object> {
	public SelectBuilder(UISelectOne select, String id) {
		super(select, id);
	}

	/** adds the items; null adds none */
	public SelectBuilder addItems(List<SelectItem> items) {
		if (items == null)
			return this;
		UISelectItems list = new UISelectItems();
		list.setValue(items);
		return add(list);
	}

	public SelectBuilder addItem(Object value, String label) {
		UISelectItem item = new UISelectItem();
		item.setItemValue(value);
		item.setItemLabel(label);
		return add(item);
	}
}
