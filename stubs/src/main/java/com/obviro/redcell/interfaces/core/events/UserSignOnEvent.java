/* Stand-in for the RedCell server's sign-on event (not served): who signed on from where, and how it ended. */
package com.obviro.redcell.interfaces.core.events;

import java.io.Serializable;

public class UserSignOnEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Status {
		SUCCESS, LOGIN_RESTRICTION
	}

	private final String remoteAddress;
	private Status status = Status.SUCCESS;

	public UserSignOnEvent(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "sign-on from " + remoteAddress + ": " + status;
	}
}
