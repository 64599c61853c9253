package com.dorrono.framework.exception;

/**
 * Thrown by a service's business logic for a business error. Its code and parameters are looked up
 * in the application's error resources (Application:ErrorResourceManager), not the framework's.
 */
public class ApplicationException extends FrameworkException {

	public ApplicationException(final int errorCode, final String systemMessage, final Object[] userMessageParams) {
		super(errorCode, systemMessage, userMessageParams);
	}

	public ApplicationException(final int errorCode, final String systemMessage, final Object[] userMessageParams,
			final Throwable cause) {
		super(errorCode, systemMessage, userMessageParams, cause);
	}
}
