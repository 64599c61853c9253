package com.dorrono.framework.error;

/**
 * The error of a service call: its code, the system message for the logs, the i18n text for the
 * user and, for a validation error, the errors of each field.
 */
public class ServiceError {

	private final int code;

	private final String systemMessage;

	private final String userMessage;

	private FieldError[] fieldErrors;

	public ServiceError(int code, String systemMessage, String userMessage) {
		this.code = code;
		this.systemMessage = systemMessage;
		this.userMessage = userMessage;
	}

	public int getCode() {
		return code;
	}

	public String getSystemMessage() {
		return systemMessage;
	}

	public String getUserMessage() {
		return userMessage;
	}

	public FieldError[] getFieldErrors() {
		return fieldErrors;
	}

	public void setFieldErrors(FieldError[] fieldErrors) {
		this.fieldErrors = fieldErrors;
	}
}
