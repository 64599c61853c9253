package com.dorrono.framework.core;

import java.util.List;
import java.util.Properties;

/**
 * Lets an embedding application supply config files, messages and exempted services.
 */
public interface EmbeddedFrameworkApplication {

	/**
	 * Get list of configuration files to load to the context
	 */
	List<String> getListOfConfigFileToLoad();
	
	/**
	 * Get additional i18n messages
	 */
	Properties getI18Messages();
	
	/**
	 * Get file name with list of exempted services for framework aspects
	 */
	String getExemptedServiceFilename();
	
}
