/*
 * Framework exception for a messages file that cannot be read, with the file name as the only user
 * message parameter and the IOException kept as cause.
 */
package com.dorrono.framework.exception;

import com.dorrono.framework.i18n.FrameworkErrorConstants;

import java.io.IOException;

/**
 * A messages file cannot be read.
 */
public class FileBundleNotLoadedException extends FrameworkException {

	public FileBundleNotLoadedException(final String file, final IOException cause) {
		super(FrameworkErrorConstants.FILE_BUNDLE_NOT_LOADED, "The messages file " + file + " could not be loaded",
				new Object[] { file }, cause);
	}
}
