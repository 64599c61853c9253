package com.dorrono.framework.error;

/**
 * A warning that a service's business logic adds to its call.
 */
public class ServiceWarning {

	private final int code;

	private final String message;

	public ServiceWarning(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
