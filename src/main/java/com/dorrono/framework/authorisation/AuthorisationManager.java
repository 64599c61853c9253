/*
 * Decides whether the given input may call the service with the given id.
 */
package com.dorrono.framework.authorisation;

import com.dorrono.framework.core.ServiceInput;

public interface AuthorisationManager {

    boolean isAuthorised(ServiceInput serviceInput, String serviceId);
    
}
