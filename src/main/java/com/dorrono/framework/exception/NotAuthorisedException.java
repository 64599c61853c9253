package com.dorrono.framework.exception;

import com.dorrono.framework.i18n.FrameworkErrorConstants;

/**
 * The caller, known by its user id or its token, may not call the service.
 */
public class NotAuthorisedException extends FrameworkException {

	public NotAuthorisedException(final String userIdOrToken, final String serviceId) {
		super(FrameworkErrorConstants.NOT_AUTHORISED, userIdOrToken + " is not authorised to call " + serviceId,
				new Object[] { userIdOrToken, serviceId });
	}
}
