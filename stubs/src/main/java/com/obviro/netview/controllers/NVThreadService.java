/* Stand-in for the NetView platform's thread service (not served): asynchronous views run on the caller's thread. */
package com.obviro.netview.controllers;

import com.obviro.netview.service.async.IAsyncView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class NVThreadService {
	private static ScheduledExecutorService pool;

	private NVThreadService() {
	}

	/** runs onAsyncExecute, then renderView */
	public static <T> void asyncSubmit(IAsyncView<T> view, T userObject) {
		view.onAsyncExecute(userObject);
		view.renderView(userObject);
	}

	/** the host stops: scheduled work that has not run is dropped */
	public static synchronized void shutdown() {
		if (pool != null)
			pool.shutdownNow();
		pool = null;
	}

	public static synchronized ScheduledExecutorService getScheduledThreadPool() {
		if (pool == null)
			pool = Executors.newScheduledThreadPool(1, new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "nv-scheduled");
					t.setDaemon(true);
					return t;
				}
			});
		return pool;
	}
}
