/*
 * Token and role lookups that the authorisation managers call: validity, user info, and role
 * lists.
 */
package com.dorrono.framework.authorisation;

import com.dorrono.framework.core.UserInfo;

public interface AasTokenService {
    
    UserInfo getUserInfo(String token);
    
    boolean isTokenValid(String token);
    
    String[] getUserBEAuthorization(String token);
    
    String[] getUserBEAuthorizationFromRoles(String[] roles);
}
