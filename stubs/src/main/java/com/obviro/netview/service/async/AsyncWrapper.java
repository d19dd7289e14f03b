/* Stand-in for the NetView platform's asynchronous result holder (not served). */
package com.obviro.netview.service.async;

public class AsyncWrapper<T> {
	private final T value;
	private Throwable throwable;

	private AsyncWrapper(T value) {
		this.value = value;
	}

	public static <T> AsyncWrapper<T> create(T value) {
		return new AsyncWrapper<T>(value);
	}

	public T getValue() {
		return value;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public boolean hasError() {
		return throwable != null;
	}
}
