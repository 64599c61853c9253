package com.dorrono.framework.core;

import com.dorrono.framework.error.ServiceError;
import com.dorrono.framework.error.ServiceWarning;

/**
 * Abstract class to be extended by service output classes. Holds the service
 * error and the warnings.
 * 
 * Errors and warnings are added in processing..
 */
public abstract class ServiceOutput {

	/**
	 * Null or warnings
	 */
	private ServiceWarning[] warnings = null;

	/**
	 * Null or error
	 */
	private ServiceError error = null;

	/**
	 * Get the service error
	 * 
	 * @return ServiceError
	 */
	public ServiceError getError() {
		return error;
	}

	/**
	 * Sets the service error
	 * 
	 * @param error
	 */
	public void setError(ServiceError error) {
		this.error = error;
	}

	/**
	 * Returns the service warnings of this output.
	 * 
	 * @return the warning[] or null
	 */
	public ServiceWarning[] getWarnings() {
		// The workflow sets warnings only when at least one exists, so this is null rather than
		// empty.
		return warnings;
	}

	/**
	 * Sets the service warnings of this output.
	 * 
	 * @param warnings
	 */
	public void setWarnings(ServiceWarning[] warnings) {
		this.warnings = warnings;
	}

	/**
	 * Returns true if there is an error attached to this result object.
	 * 
	 * @return
	 */
	public boolean hasError() {

		// Only the error counts here; warnings never make an output report an error.
		return (error != null);
	}
}
