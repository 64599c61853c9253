/*
 * Fetches application-level managers from FrameworkBeanFactory by "Application:"-prefixed bean
 * names and checks their types. The audit and transaction lookups return null for a null bean,
 * while the error and message resource managers are mandatory. A bean of the wrong type always
 * raises ManagerRetrievalException. Only getAuditManager turns a missing bean name into null; the
 * other lookups let UnableToRetrieveResourceException from getBean propagate.
 */
package com.dorrono.framework.beanfactory;

import com.dorrono.framework.audit.AuditManager;
import com.dorrono.framework.error.ErrorResourceManager;
import com.dorrono.framework.exception.UnableToRetrieveResourceException;
import com.dorrono.framework.i18n.MessageResourceManager;

import org.springframework.transaction.PlatformTransactionManager;

public class ApplicationManagerFactory {

	/**
	 * Prepended to each manager name, for example "Application:AuditManager".
	 */
	public static final String MANAGER_PREFIX = "Application:";

	/**
	 * Retrieves the audit manager, if any defined in application context, through
	 * bean named "Application:AuditManager"
	 * 
	 */
	public static AuditManager getAuditManager() {
		String beanName = MANAGER_PREFIX + "AuditManager";
		Object bean = null;
		// An unknown bean name yields null here, but an uninitialised factory still throws from
		// getBean.
		try {
			bean = FrameworkBeanFactory.getBean(beanName);
		} catch (UnableToRetrieveResourceException e) {
			return null;
		}
		if (bean != null) {
			// Even though the audit manager is optional, a bean present under this name must
			// implement AuditManager.
			if (!(bean instanceof AuditManager)) {
				throw new ManagerRetrievalException("Retrieved bean (name=" + beanName + ") does not implemenet "
						+ AuditManager.class.getName());
			}
			return (AuditManager) bean;
		} else {
			return null;
		}

	}

	/**
	 * Retrieves the mandatory error resource manager, through bean named
	 * "Application:ErrorResourceManager"
	 * 
	 */
	public static ErrorResourceManager getErrorResourceManager() {
		String beanName = MANAGER_PREFIX + "ErrorResourceManager";

		// An unknown name throws UnableToRetrieveResourceException inside getBean, before this
		// null check is reached.
		Object bean = FrameworkBeanFactory.getBean(beanName);
		if (bean == null) {
			throw new ManagerRetrievalException("Unable to find ErrorResourceManager with name " + beanName
					+ ". Please check configuration");

		} else if (!(bean instanceof ErrorResourceManager)) {
			throw new ManagerRetrievalException(
					"Retrieved bean (name=" + beanName + ") does not implement " + ErrorResourceManager.class.getName());
		}

		return (ErrorResourceManager) bean;
	}

	/**
	 * Retrieves the mandatory message resource manager, through bean named
	 * "Application:MessageResourceManager"
	 * 
	 */
	public static MessageResourceManager getMessageResourceManager() {
		String beanName = MANAGER_PREFIX + "MessageResourceManager";

		Object bean = FrameworkBeanFactory.getBean(beanName);
		if (bean == null) {
			throw new ManagerRetrievalException("Unable to find MessageResourceManager with name " + beanName
					+ ". Please check configuration");

		} else if (!(bean instanceof MessageResourceManager)) {
			throw new ManagerRetrievalException("Retrieved bean (name=" + beanName + ") does not implemenet "
					+ MessageResourceManager.class.getName());
		}

		return (MessageResourceManager) bean;

	}

	/**
	 * Returns null for a null bean, but unlike getAuditManager an unknown name still throws from
	 * getBean.
	 */
	public static PlatformTransactionManager getTransactionManager() {
		String beanName = MANAGER_PREFIX + "TransactionManager";

		Object bean = FrameworkBeanFactory.getBean(beanName);

		if (bean != null) {
			if (!(bean instanceof PlatformTransactionManager)) {
				throw new ManagerRetrievalException("Retrieved bean (name=" + beanName + ") does not implement "
						+ PlatformTransactionManager.class.getName());
			}

			return (PlatformTransactionManager) bean;
		} else {
			return null;
		}
	}

}
