package com.dorrono.framework.exception;

import com.dorrono.framework.i18n.FrameworkErrorConstants;

/**
 * The number of parameters given does not match the placeholders of a message.
 */
public class ParameterCountException extends FrameworkException {

	public ParameterCountException(final int given, final int needed, final String messageId) {
		super(FrameworkErrorConstants.PARAMETER_NUMBER_NOT_VALID_FOR_MESSAGE, given + " parameters given where message "
				+ messageId + " needs " + needed, new Object[] { given, needed, messageId });
	}
}
