package com.dorrono.framework.core;

/**
 * Basic interface to be used for interaction with outside injection world.
 */
public interface Service {

	/**
	 * Simple interface to invoke any service
	 * @param input
	 * @return
	 */
	ServiceOutput invoke(ServiceInput input);
	
	/**
	 * Return the fully qualified class name for this service input.
	 * 
	 * @return String
	 */
	String getInputClass();
	
	/**
	 * Return the fully qualified class name for this service output.
	 * 
	 * @return String
	 */
	String getOutputClass();
	
}
