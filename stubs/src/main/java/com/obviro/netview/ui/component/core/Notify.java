/* Stand-in for the NetView platform's user notices (not served): keeps and prints each notice. */
package com.obviro.netview.ui.component.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Notify {
	private static final Notify INSTANCE = new Notify();
	private final List<String> notices = new CopyOnWriteArrayList<String>();

	public static Notify getInstance() {
		return INSTANCE;
	}

	public void success(String message) {
		add("SUCCESS: " + message);
	}

	public void error(String message) {
		add("ERROR: " + message);
	}

	private void add(String notice) {
		notices.add(notice);
		System.out.println(notice);
	}

	/** the notices shown so far, each as "SUCCESS: text" or "ERROR: text" */
	public List<String> getNotices() {
		return notices;
	}
}
