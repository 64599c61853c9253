package com.dorrono.framework.exception;

/**
 * Raised by the annotation validators for a field that breaks its constraint or cannot be read.
 */
public class ValidationException extends FrameworkException {

	public ValidationException(final int errorCode, final String systemMessage, final Object[] userMessageParams) {
		super(errorCode, systemMessage, userMessageParams);
	}
}
