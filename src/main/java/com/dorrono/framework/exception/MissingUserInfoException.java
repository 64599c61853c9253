package com.dorrono.framework.exception;

import com.dorrono.framework.i18n.FrameworkErrorConstants;

/**
 * The input holds neither user info nor a token, so its caller cannot be authorised.
 */
public class MissingUserInfoException extends FrameworkException {

	public MissingUserInfoException() {
		super(FrameworkErrorConstants.MISSING_USER_INFO, "The input holds neither user info nor a token", null);
	}
}
