/*
 * STAND-IN for the AAS authorisation server and its web-service client, which are outside code that
 * cannot be had here. It is not the real client: it answers from the data that
 * optional/NewWsAasAuthorisationConfiguration.xml gives it (the issued tokens with their user and
 * roles, the services that each role may call, the tokens that have expired).
 */
package stubs.aas;

import com.dorrono.framework.authorisation.AasTokenService;
import com.dorrono.framework.core.UserInfo;
import com.dorrono.framework.exception.AuthorisationExpiredException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AasServerStandIn implements AasTokenService {

	/** Issued tokens, each with its user and the user's roles. */
	private Map<String, UserInfo> tokenUsers = new HashMap<String, UserInfo>();

	/** The services that each role may call. */
	private Map<String, String[]> roleServices = new HashMap<String, String[]>();

	/** Tokens issued once that have expired. */
	private Set<String> expiredTokens = new HashSet<String>();

	@Override
	public boolean isTokenValid(String token) {
		if (expiredTokens.contains(token)) {
			throw new AuthorisationExpiredException();
		}
		return tokenUsers.containsKey(token);
	}

	@Override
	public UserInfo getUserInfo(String token) {
		return tokenUsers.get(token);
	}

	@Override
	public String[] getUserBEAuthorization(String token) {
		UserInfo user = tokenUsers.get(token);
		return getUserBEAuthorizationFromRoles(user == null ? null : user.getRoles());
	}

	@Override
	public String[] getUserBEAuthorizationFromRoles(String[] roles) {
		Set<String> services = new LinkedHashSet<String>();
		for (String role : roles == null ? new String[0] : roles) {
			String[] allowed = roleServices.get(role);
			if (allowed != null) {
				for (String service : allowed) {
					services.add(service);
				}
			}
		}
		return services.toArray(new String[services.size()]);
	}

	public void setTokenUsers(Map<String, UserInfo> tokenUsers) {
		this.tokenUsers = tokenUsers;
	}

	public void setRoleServices(Map<String, String[]> roleServices) {
		this.roleServices = roleServices;
	}

	public void setExpiredTokens(Set<String> expiredTokens) {
		this.expiredTokens = expiredTokens;
	}
}
