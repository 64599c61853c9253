/*
 * Authorises from the user info already on the input. Missing info or null or empty roles are
 * refused. Otherwise a new UserInfo copies the identity fields and gets the input roles mapped
 * through the token service. It replaces the input's user info only when the service id is among
 * the mapped roles.
 */
package com.dorrono.framework.authorisation;

import com.dorrono.framework.core.ServiceInput;
import com.dorrono.framework.core.UserInfo;

public class AasRoleAuthorisationManagerImpl extends AbstractAuthorisationManager {

    protected boolean doAuthorise(ServiceInput serviceInput, String serviceId) {

	log.trace("The service is not exempted, we'll start authorisation");

	UserInfo userInfoFromInput = serviceInput.getUserInfo();

	if (log.isDebugEnabled()) {
	    log.debug(String.valueOf(userInfoFromInput));
	}

	if (userInfoFromInput == null) {
	    log.trace("the user info was not present");
	    return false;
	}

	if (userInfoFromInput.getRoles() == null) {
	    log.trace("the roles were null");
	    return false;
	}

	if (userInfoFromInput.getRoles().length == 0) {
	    log.trace("the roles were of size 0");
	    return false;
	}

	// A fresh object leaves the input's own UserInfo and raw roles untouched when the call is
	// refused.
	UserInfo userInfo = new UserInfo();

	userInfo.setBankID(userInfoFromInput.getBankID());
	userInfo.setName(userInfoFromInput.getName());
	userInfo.setId(userInfoFromInput.getId());
	userInfo.setLocaleInfo(userInfoFromInput.getLocaleInfo());
	userInfo.setNetworkAddress(userInfoFromInput.getNetworkAddress());
	userInfo.setOrgUnitID(userInfoFromInput.getOrgUnitID());
	userInfo.setSuperUser(userInfoFromInput.getSuperUser());

	// The mapped roles, not the raw input roles, decide the hasRole check below.
	userInfo.setRoles(aasTokenService.getUserBEAuthorizationFromRoles(userInfoFromInput.getRoles()));

	if (!userInfo.hasRole(serviceId)) {
	    log.trace("The user does not have the role");
	    return false;
	}

	log.trace("The user is allowed, will return true");
	serviceInput.setUserInfo(userInfo);

	return true;
    }
}
