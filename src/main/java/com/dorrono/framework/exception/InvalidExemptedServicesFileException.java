/*
 * Framework exception for an exempted services file that is missing or unreadable. The file name
 * appears in the log message and is the only user message parameter.
 */
package com.dorrono.framework.exception;

import com.dorrono.framework.i18n.FrameworkErrorConstants;

/**
 * A file of exempted services is missing or cannot be read.
 */
public class InvalidExemptedServicesFileException extends FrameworkException {

	public InvalidExemptedServicesFileException(final String file) {
		super(FrameworkErrorConstants.INVALID_EXEMPTED_SERVICES_FILE, "Invalid exempted services file " + file,
				new Object[] { file });
	}

	/**
	 * Keeps the underlying failure as cause, for a read that threw.
	 */
	public InvalidExemptedServicesFileException(final String file, final Throwable cause) {
		super(FrameworkErrorConstants.INVALID_EXEMPTED_SERVICES_FILE, "Invalid exempted services file " + file,
				new Object[] { file }, cause);
	}
}
