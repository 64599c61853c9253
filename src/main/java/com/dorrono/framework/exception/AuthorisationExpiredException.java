package com.dorrono.framework.exception;

import com.dorrono.framework.i18n.FrameworkErrorConstants;

/**
 * The token was valid once but has expired.
 */
public class AuthorisationExpiredException extends FrameworkException {

	public AuthorisationExpiredException() {
		super(FrameworkErrorConstants.AUTHORISATION_EXPIRED, "The authorisation of the token has expired", null);
	}
}
