/* Stand-in for the NetView platform's context menu locator (not served): keeps its modules; the host runs an item on a selection. */
package com.obviro.netview.registry.common;

import com.obviro.netview.app.core.menu.BaseMenuActionImpl;
import com.obviro.netview.common.msg.MessageFactory;
import com.obviro.netview.ui.util.ComponentRegistry;
import com.obviro.nvcore.config.manager.IDataSourceHandler;
import com.obviro.nvcore.config.manager.menu.BaseMenuDescriptor;
import com.obviro.nvcore.config.manager.menu.MenuItem;
import com.obviro.transport.beans.BeanEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.ActionEvent;

public abstract class AbstractMenuLocator {
	private final String msgCategory;
	private final String entityType;
	private final String bundle;
	private final Map<String, Class<? extends BaseMenuActionImpl>> modules = new HashMap<String, Class<? extends BaseMenuActionImpl>>();

	protected AbstractMenuLocator(String msgCategory, String entityType, String bundle) {
		this.msgCategory = msgCategory;
		this.entityType = entityType;
		this.bundle = bundle;
	}

	public abstract List<BaseMenuDescriptor<?>> locate();

	protected void addModule(String factoryId, Class<? extends BaseMenuActionImpl> module) {
		modules.put(factoryId, module);
	}

	/** the menu's message n of its category */
	protected String msg(int n) {
		return MessageFactory.load(bundle).get(msgCategory, n);
	}

	public String getEntityType() {
		return entityType;
	}

	/**
	 * The host's part when an item is chosen: makes the item's module with the
	 * selection and the list's data-source handler (the EL root CONTEXT), then
	 * calls the item's action and gives the module, or gives the item's URL.
	 */
	public Object run(String itemId, List<BeanEntity> selection, IDataSourceHandler<List<BeanEntity>> handler) throws Exception {
		for (BaseMenuDescriptor<?> d : locate()) {
			MenuItem item = (MenuItem) d;
			if (!item.getId().equals(itemId))
				continue;
			BaseMenuActionImpl module = modules.get(item.getFactoryId()).newInstance();
			module.setSelection(selection);
			module.setHandler(handler);
			ComponentRegistry.register("CONTEXT", module);
			if (item.getAction() == null) {
				// "#{CONTEXT.name}": the module's getName()
				String name = item.getURL().substring(item.getURL().indexOf('.') + 1, item.getURL().length() - 1);
				return module.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(module);
			}
			module.getClass().getMethod(item.getAction(), ActionEvent.class).invoke(module, (ActionEvent) null);
			return module;
		}
		throw new IllegalArgumentException("the menu has no item " + itemId);
	}
}
