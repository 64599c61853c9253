package com.dorrono.framework.beanfactory;

import com.dorrono.framework.exception.FrameworkException;
import com.dorrono.framework.i18n.FrameworkErrorConstants;

/**
 * General exception to signal BeanFactory initialisation problem.
 */
public class BeanFactoryInitialisationFrameworkException extends FrameworkException {
	/**
	 * Constructor that takes the system message.
	 * 
	 * @param systemMessage
	 *            System message describing the situation.
	 */
	public BeanFactoryInitialisationFrameworkException(final String systemMessage) {
		super(FrameworkErrorConstants.UNABLE_TO_LOAD_SPRING_CONTEXT, systemMessage, null);
	}

	/**
	 * Constructor that takes the system message and original exception.
	 * 
	 * @param systemMessage
	 *            System message describing the situation.
	 * @param cause
	 *            Simple Exception that needs encapsulating.
	 */
	public BeanFactoryInitialisationFrameworkException(final String systemMessage, final Throwable cause) {
		super(FrameworkErrorConstants.UNABLE_TO_LOAD_SPRING_CONTEXT, systemMessage, null, cause);
	}
}
