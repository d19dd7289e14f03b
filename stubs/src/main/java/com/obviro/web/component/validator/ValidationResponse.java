/* Stand-in for the NetView platform's validation callback result (not served). */
package com.obviro.web.component.validator;

public final class ValidationResponse {
	private final boolean success;
	private final String message;

	private ValidationResponse(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public static ValidationResponse success() {
		return new ValidationResponse(true, null);
	}

	public static ValidationResponse failed(String message) {
		return new ValidationResponse(false, message);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
