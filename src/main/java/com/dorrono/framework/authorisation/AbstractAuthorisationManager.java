/*
 * Base for authorisation managers. isAuthorised lets any service id listed in an exempted-service
 * file pass without checks, and otherwise delegates to the subclass's doAuthorise. Exempted ids
 * come from classpath files named through the setters and loaded in afterPropertiesSet, or added
 * later through addFileOfExemptedServices; each non-blank line, trimmed, is one id. Subclasses
 * share the token service, the log and an Ehcache keyed by token holding UserInfoAndRoles entries.
 */
package com.dorrono.framework.authorisation;

import com.dorrono.framework.core.ServiceInput;
import com.dorrono.framework.core.UserInfo;
import com.dorrono.framework.exception.InvalidExemptedServicesFileException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.util.Assert;
import org.springframework.util.ResourceUtils;

public abstract class AbstractAuthorisationManager implements InitializingBean, ResourceLoaderAware,
	AuthorisationManager {

    /**
     * Matching is exact and case-sensitive, and ids repeated across files collapse to one entry.
     */
    private final Set<String> exemptedServices = new HashSet<String>();

    protected final Log log = LogFactory.getLog(getClass());

    protected AasTokenService aasTokenService;

    private ResourceLoader resourceLoader;

    /**
     * Names are kept in the order given and loaded in that order by afterPropertiesSet.
     */
    private final ArrayList<String> filesOfExemptedService = new ArrayList<String>();
    
    private Ehcache ehcache;
    
    /**
     * Role names are stored trimmed and upper-cased, so hasRole(" admin ") matches a role given as
     * "Admin".
     */
    protected class UserInfoAndRoles {
	private UserInfo userInfo;
	
	private final HashSet<String> roles = new HashSet<String>();

	public UserInfoAndRoles() {
	}

	public UserInfo getUserInfo() {
	    return userInfo;
	}
	
	public void setUserInfo(UserInfo userInfo) {
	    this.userInfo = userInfo;
	}
	
	/**
	 * A null array leaves the set unchanged, and roles from repeated calls accumulate; blank
	 * entries are skipped.
	 */
	public void setRoles(String[] rolesArg) {
	    if (rolesArg != null) {
		for (String element : rolesArg) {
		    String role = element.trim().toUpperCase();
		    if (role.length() > 0) {
			roles.add(role);
		    }
		}
	    }
	}
	
	/**
	 * A null role is never held.
	 */
	public boolean hasRole(String role) {
	    if (role == null) {
		return false;
	    }
	    
	    return roles.contains(role.trim().toUpperCase());
	}
    }

    public void setEhcache(Ehcache ehcache) {
	this.ehcache = ehcache;
    }
    public void setAasTokenService(AasTokenService aasTokenService) {
	this.aasTokenService = aasTokenService;
    }

    public void setResourceLoader(ResourceLoader resourceLoader) {
	this.resourceLoader = resourceLoader;
    }

    /**
     * Each call appends one more file name rather than replacing earlier ones.
     */
    public void setFileOfExemptedService(String fileOfExemptedService) {
	filesOfExemptedService.add(fileOfExemptedService);

    }

    public void setFileFileOfExemptedServiceList(List<String> files) {

	if (files != null) {
	    filesOfExemptedService.addAll(files);
	}
    }

    public void afterPropertiesSet() throws Exception {
	// Startup fails when the token service is missing, even if no files are to be loaded.
	Assert.notNull(aasTokenService, "aas token service must be defined");

	if (filesOfExemptedService.isEmpty()) {
	    log.debug("No service will be exempted");
	    return;
	}

	for (String filename : filesOfExemptedService) {
	    addFromFile(filename);
	}

    }

    protected void addFromFile(String filename) throws IOException {

	// The name is resolved on the classpath, so "exempt.txt" becomes "classpath:exempt.txt".
	Resource resource = resourceLoader.getResource(ResourceUtils.CLASSPATH_URL_PREFIX + filename);

	// A missing file stops loading with an exception rather than being skipped.
	if (!resource.exists()) {
	    throw new InvalidExemptedServicesFileException(resource.getDescription());
	}

	InputStream inputStream = resource.getInputStream();

	try {

	    // This readLines overload decodes with the platform default charset.
	    List<String> exemptedServiceNames = IOUtils.readLines(inputStream);

	    for (String serviceName : exemptedServiceNames) {
		if (StringUtils.isNotBlank(serviceName)) {
		    // The id is trimmed after the blank test, so " svc " is stored as "svc"; isAuthorised
		    // does not trim the id it is given.
		    serviceName = serviceName.trim();
		    exemptedServices.add(serviceName);

		    if (log.isTraceEnabled()) {
			log.trace("Adding the service '" + serviceName + "' to the list");
		    }
		}
	    }

	    log.debug("File " + filename + " loaded successfully");

	} catch (IOException ioe) {
	    throw new InvalidExemptedServicesFileException(filename, ioe);
	} finally {
	    // The stream is closed whether reading succeeded or threw.
	    IOUtils.closeQuietly(inputStream);
	}
    }

    /**
     * Being final, the exemption check always runs before any subclass check.
     */
    public final boolean isAuthorised(ServiceInput serviceInput, String serviceId) {

	log.trace("Checking authorisation in isAuthorised for service " + serviceId);

	if (exemptedServices.contains(serviceId)) {
	    log.trace("it's an exempted service");
	    return true;
	}

	log.trace("We need to check with the actual authorisation manager");

	return doAuthorise(serviceInput, serviceId);
    }

    public void addFileOfExemptedServices(String filename) throws IOException {
	addFromFile(filename);

    }

    protected abstract boolean doAuthorise(ServiceInput serviceInput, String serviceId);
    
    /**
     * Returns null when the token has no entry.
     */
    protected UserInfoAndRoles getFromCache(String key) {
	
	Element element =  ehcache.get(key);
	return element == null ? null : (UserInfoAndRoles) element.getObjectValue();
    }
    
    protected void removeFromCache(String key) {
	ehcache.remove(key);
    }
    
    /**
     * Putting under an existing token replaces its earlier entry.
     */
    protected void putInCache(String key, UserInfoAndRoles userInfo) {
	ehcache.put(new Element(key, userInfo));
    }
}
