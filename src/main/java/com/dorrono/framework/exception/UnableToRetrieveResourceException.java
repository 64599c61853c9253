/*
 * The system message doubles as the only user message parameter, so the i18n text can repeat it.
 * FrameworkManagerFactory catches this exception and treats a missing authorisation manager as
 * none.
 */
package com.dorrono.framework.exception;

import com.dorrono.framework.i18n.FrameworkErrorConstants;

/**
 * A bean or resource cannot be had from the bean factory.
 */
public class UnableToRetrieveResourceException extends FrameworkException {

	public UnableToRetrieveResourceException(final String systemMessage) {
		super(FrameworkErrorConstants.RESOURCE_RETRIEVAL_ERROR, systemMessage, new Object[] { systemMessage });
	}

	public UnableToRetrieveResourceException(final String systemMessage, final Throwable cause) {
		super(FrameworkErrorConstants.RESOURCE_RETRIEVAL_ERROR, systemMessage, new Object[] { systemMessage }, cause);
	}
}
