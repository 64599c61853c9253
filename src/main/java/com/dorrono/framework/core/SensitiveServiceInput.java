package com.dorrono.framework.core;

import org.apache.commons.lang3.SerializationUtils;

/**
 * 
 * Any {@link ServiceInput} that contains credential/sensitive information such as password 
 * In order to prevent this credential/sensitive information from being persisted along with
 * other {@link ServiceInput}, this class should be extended.
 * 
 * This is because, by default the clean implementation is the entire input.
 * 
 *
 */
public abstract class SensitiveServiceInput  extends ServiceInput {
	
	

	protected SensitiveServiceInput toCleanedServiceInput() {
		// Sanitising works on a serialised deep copy, so the live input is left unchanged. The
		// transient token is lost in serialisation and has to be set again.
		SensitiveServiceInput clone = SerializationUtils.clone(this);
		clone.sanitizeInput();
		clone.setToken(this.getToken());
		return clone;
	}

	/**
	 * Sanitizes this service input. Removing ALL sensitive information
	 */
	protected abstract void sanitizeInput();
}
