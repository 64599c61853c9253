package com.dorrono.framework.beanfactory;

import com.dorrono.framework.authorisation.AuthorisationManager;
import com.dorrono.framework.error.ErrorResourceManager;
import com.dorrono.framework.exception.UnableToRetrieveResourceException;

/**
 * Gives the framework's own managers, the beans whose names start with "Framework:".
 */
public class FrameworkManagerFactory {

	public static final String MANAGER_PREFIX = "Framework:";

	/**
	 * Retrieves the authorisation manager, if any defined in the context, through
	 * bean named "Framework:AuthorisationManager". Without one, null is returned
	 * and every call is let through.
	 */
	public static AuthorisationManager getAuthorisationManager() {
		String beanName = MANAGER_PREFIX + "AuthorisationManager";
		Object bean;
		try {
			bean = FrameworkBeanFactory.getBean(beanName);
		} catch (UnableToRetrieveResourceException e) {
			return null;
		}
		if (!(bean instanceof AuthorisationManager)) {
			throw new ManagerRetrievalException(
					"Retrieved bean (name=" + beanName + ") does not implement " + AuthorisationManager.class.getName());
		}
		return (AuthorisationManager) bean;
	}

	/**
	 * Retrieves the mandatory framework error resource manager, through bean named
	 * "Framework:ErrorResourceManager"
	 */
	public static ErrorResourceManager getFrameworkErrorResourceManager() {
		String beanName = MANAGER_PREFIX + "ErrorResourceManager";

		Object bean = FrameworkBeanFactory.getBean(beanName);
		if (!(bean instanceof ErrorResourceManager)) {
			throw new ManagerRetrievalException(
					"Retrieved bean (name=" + beanName + ") does not implement " + ErrorResourceManager.class.getName());
		}
		return (ErrorResourceManager) bean;
	}
}
