package com.dorrono.framework.beanfactory;

/**
 * This exception is a checked exception that is thrown in cases where the bean
 * factory initialisation should fail.
 */
public class BeanFactoryInitialisationException extends Exception {
    /**
     * Constructor that takes a String as the argument.
     * 
     * @param message
     *            the exception message.
     */
    public BeanFactoryInitialisationException(final String message) {
        super(message);
    }

    /**
     * Constructor that takes a Throwable as the argument.
     * 
     * @param cause
     *            the throwable cause.
     */
    public BeanFactoryInitialisationException(final Throwable cause) {
        super(cause);
    }

    /**
     * Constructor that takes a String and a Throwable as the argument.
     * 
     * @param message
     *            the exception message.
     * @param cause
     *            the throwable cause.
     */
    public BeanFactoryInitialisationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
