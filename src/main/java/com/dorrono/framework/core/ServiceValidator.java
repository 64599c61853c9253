/*
 * Contract for checking a service input and reporting problems as a ServiceError.
 */
package com.dorrono.framework.core;

import com.dorrono.framework.error.ServiceError;

public interface ServiceValidator {

    ServiceError validate(ServiceInput input);
}
