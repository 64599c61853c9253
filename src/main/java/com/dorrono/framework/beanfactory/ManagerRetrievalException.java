package com.dorrono.framework.beanfactory;

import com.dorrono.framework.exception.FrameworkException;
import com.dorrono.framework.i18n.FrameworkErrorConstants;

/**
 * A manager bean is missing or does not implement the type it is used as.
 */
public class ManagerRetrievalException extends FrameworkException {

	public ManagerRetrievalException(final String systemMessage) {
		super(FrameworkErrorConstants.MANAGER_RETRIEVAL_ERROR, systemMessage, new Object[] { systemMessage });
	}
}
