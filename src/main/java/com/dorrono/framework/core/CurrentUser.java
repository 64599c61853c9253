package com.dorrono.framework.core;

/**
 * The user of the service call running on a thread, as kept by the AuditContext.
 */
public class CurrentUser {

	private final String userId;

	private final String bankId;

	public CurrentUser(String userId, String bankId) {
		this.userId = userId;
		this.bankId = bankId;
	}

	public String getUserId() {
		return userId;
	}

	public String getBankId() {
		return bankId;
	}
}
