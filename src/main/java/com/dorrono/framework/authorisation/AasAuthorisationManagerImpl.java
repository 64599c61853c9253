/*
 * Authorises a call by bearer token. A null or invalid token is refused, and an invalid one is
 * evicted from the cache. Otherwise the user info and role set are loaded once per token and
 * cached, the user info is copied onto the input, and the service id must be among the roles.
 */
package com.dorrono.framework.authorisation;

import com.dorrono.framework.core.ServiceInput;
import com.dorrono.framework.exception.AuthorisationExpiredException;

public class AasAuthorisationManagerImpl extends AbstractAuthorisationManager {

    protected boolean doAuthorise(ServiceInput serviceInput, String serviceId) {

	log.trace("The service is not exempted, we'll start authorisation");

	String token = serviceInput.getToken();

	if (token == null) {
	    return false;
	}

	try {
	    // An expired token evicts its cached entry before the exception propagates, so no stale
	    // roles remain for it.
	    if (!aasTokenService.isTokenValid(token)) {
		removeFromCache(token);
		return false;
	    }
	} catch (AuthorisationExpiredException aee) {
	    removeFromCache(token);
	    throw aee;
	}

	UserInfoAndRoles userAndRoles = getFromCache(token);

	if (userAndRoles == null) {
	    userAndRoles = new UserInfoAndRoles();
	    userAndRoles.setUserInfo(aasTokenService.getUserInfo(token));
	    userAndRoles.setRoles(getRoles(serviceInput));

	    putInCache(token, userAndRoles);
	}

	// The user info is attached even when the role check below then refuses the call.
	serviceInput.setUserInfo(userAndRoles.getUserInfo());

	if (!userAndRoles.hasRole(serviceId)) {
	    return false;
	}

	return true;
    }

    private String[] getRoles(ServiceInput input) {
	return aasTokenService.getUserBEAuthorization(input.getToken());
    }
}
