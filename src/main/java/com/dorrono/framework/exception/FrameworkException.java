package com.dorrono.framework.exception;

/**
 * Base of the framework's unchecked exceptions. It carries an error code, which is looked up as an
 * i18n message, and the parameters injected into that message.
 */
public class FrameworkException extends RuntimeException {

	/**
	 * Code of the i18n error message, see FrameworkErrorConstants.
	 */
	private final int errorCode;

	/**
	 * Parameters injected into the message, or null.
	 */
	private final Object[] userMessageParams;

	/**
	 * @param errorCode
	 *            code of the i18n error message.
	 * @param systemMessage
	 *            message describing the situation, for the logs.
	 * @param userMessageParams
	 *            parameters of the i18n message, or null.
	 */
	public FrameworkException(final int errorCode, final String systemMessage, final Object[] userMessageParams) {
		super(systemMessage);
		this.errorCode = errorCode;
		this.userMessageParams = userMessageParams;
	}

	/**
	 * @param errorCode
	 *            code of the i18n error message.
	 * @param systemMessage
	 *            message describing the situation, for the logs.
	 * @param userMessageParams
	 *            parameters of the i18n message, or null.
	 * @param cause
	 *            the original exception.
	 */
	public FrameworkException(final int errorCode, final String systemMessage, final Object[] userMessageParams,
			final Throwable cause) {
		super(systemMessage, cause);
		this.errorCode = errorCode;
		this.userMessageParams = userMessageParams;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Object[] getUserMessageParams() {
		return userMessageParams;
	}
}
