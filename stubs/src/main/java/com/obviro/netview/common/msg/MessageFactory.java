/* Stand-in for the NetView platform's message factory (not served): messages from resource bundles. */
package com.obviro.netview.common.msg;

import com.obviro.nvcore.msg.IMessages;
import com.obviro.nvcore.registry.Registry;
import com.obviro.nvcore.registry.RegistryType;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class MessageFactory {
	private MessageFactory() {
	}

	/** the messages of the bundle registered as MESSAGE_BUNDLE for the entity type */
	public static IMessages loadByType(String entityType) {
		String bundle = Registry.get(RegistryType.MESSAGE_BUNDLE, entityType);
		if (bundle == null)
			throw new IllegalStateException("no message bundle registered for " + entityType);
		return load(bundle);
	}

	/** the messages of the resource bundle of that name ("content.msp_messages") */
	public static IMessages load(String bundleName) {
		final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		return new IMessages() {
			public String get(String key) {
				try {
					return bundle.getString(key);
				} catch (MissingResourceException e) {
					return "???" + key + "???";
				}
			}

			public String get(String category, String key) {
				return get(category + "." + key);
			}

			public String get(String category, int n) {
				return get(category + "." + n);
			}

			public String get(String category, int n, String[] args) {
				return MessageFormat.format(get(category, n), (Object[]) args);
			}

			public String fetch(String key, String... args) {
				return MessageFormat.format(get(key), (Object[]) args);
			}
		};
	}
}
