package com.dorrono.framework.exception;

import com.dorrono.framework.error.FieldError;

/**
 * A framework exception that carries field errors; the workflow puts them on the service error.
 */
public class FieldsFrameworkException extends FrameworkException {

	private final FieldError[] fieldErrors;

	public FieldsFrameworkException(final int errorCode, final String systemMessage, final Object[] userMessageParams,
			final FieldError[] fieldErrors) {
		super(errorCode, systemMessage, userMessageParams);
		this.fieldErrors = fieldErrors;
	}

	public FieldError[] getFieldErrors() {
		return fieldErrors;
	}
}
