package com.dorrono.framework.core;

import com.dorrono.framework.beanfactory.ApplicationManagerFactory;
import com.dorrono.framework.beanfactory.FrameworkManagerFactory;
import com.dorrono.framework.error.ServiceWarning;
import com.dorrono.framework.exception.ApplicationException;
import com.dorrono.framework.exception.FieldsFrameworkException;
import com.dorrono.framework.exception.FrameworkException;
import com.dorrono.framework.i18n.FrameworkErrorConstants;
import com.dorrono.framework.util.ServiceExceptionLogger;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

/**
 * Base of every service. A service is a Spring bean whose bean name is its service id; invoke
 * hands each call to its workflow strategy, which calls back the steps below and finally the
 * service's own doBusinessLogic.
 */
public abstract class AbstractService implements Service, BeanNameAware {

	protected final Log logger = LogFactory.getLog(this.getClass());

	/**
	 * The service id, set by Spring.
	 */
	private String beanName;

	private WorkflowStrategy workflowStrategy = new BasicWorkflowStrategy();

	/**
	 * Optional check of the input, run before the transaction is begun.
	 */
	private ServiceValidator serviceValidator;

	/**
	 * Optional logger of the exceptions that the handlers receive.
	 */
	private ServiceExceptionLogger serviceExceptionLogger;

	/**
	 * A locally embedded service is called without authorisation, validator, transaction or audit.
	 */
	private boolean localEmbedding = false;

	@Override
	public ServiceOutput invoke(ServiceInput input) {
		return workflowStrategy.invokeOn(input, this);
	}

	/**
	 * The service's own work.
	 * 
	 * @param input
	 *            the input, an instance of getInputClass()
	 * @param warnings
	 *            the call's warnings, to which the service may add
	 * @return the output, or null for a default one
	 */
	protected abstract ServiceOutput doBusinessLogic(ServiceInput input, List<ServiceWarning> warnings);

	protected void makeWarningsList(InvokeCall state) {
		state.setWarningsList(new LinkedList<ServiceWarning>());
	}

	/**
	 * @throws FrameworkException
	 *             if the input is not an instance of getInputClass()
	 */
	protected void validateInputClass(ServiceInput input) {
		if (!loadClass(getInputClass()).isInstance(input)) {
			throw new FrameworkException(FrameworkErrorConstants.ILLEGAL_ARGUMENT_EXCEPTION, "The input of "
					+ beanName + " must be a " + getInputClass(), new Object[] { getInputClass() });
		}
	}

	protected void generateCallId(InvokeCall state) {
		state.setCallId(CallId.generate());
	}

	/**
	 * Runs the service validator, if any, and puts its error on the call.
	 */
	protected void validateInput(InvokeCall state) {
		if (serviceValidator != null) {
			state.setError(serviceValidator.validate(state.getInput()));
		}
	}

	/**
	 * Begins a transaction with Application:TransactionManager.
	 */
	protected TransactionStatus getTransaction() {
		return ApplicationManagerFactory.getTransactionManager().getTransaction(TransactionDefinition.withDefaults());
	}

	/**
	 * Marks the call's transaction, if begun, for rollback.
	 */
	protected void transactionRollback(InvokeCall state) {
		if (state.getTransactionStatus() != null) {
			state.getTransactionStatus().setRollbackOnly();
		}
	}

	/**
	 * Commits the call's transaction, if begun, or rolls it back when it is marked so.
	 */
	protected void finaliseTransaction(InvokeCall state) {
		TransactionStatus status = state.getTransactionStatus();
		if (status != null) {
			PlatformTransactionManager transactionManager = ApplicationManagerFactory.getTransactionManager();
			if (status.isRollbackOnly()) {
				transactionManager.rollback(status);
			} else {
				transactionManager.commit(status);
			}
		}
	}

	protected ServiceOutput callDoBusinessLogic(InvokeCall state) {
		return doBusinessLogic(state.getInput(), state.getWarningsList());
	}

	/**
	 * @return a new instance of getOutputClass(), the output of a call that made none
	 */
	protected ServiceOutput getCorrectReturnObjectInstance() {
		try {
			return (ServiceOutput) loadClass(getOutputClass()).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new FrameworkException(FrameworkErrorConstants.CLASS_NOT_FOUND, "Cannot instantiate "
					+ getOutputClass(), new Object[] { getOutputClass() }, e);
		}
	}

	protected void handleFrameworkExceptionWithFields(InvokeCall state, FieldsFrameworkException ffe) {
		handleFrameworkException(state, ffe);
		state.getError().setFieldErrors(ffe.getFieldErrors());
	}

	/**
	 * Puts the application's error, from Application:ErrorResourceManager, on the call.
	 */
	protected void handleApplicationException(InvokeCall state, ApplicationException ae) {
		logException(ae);
		state.setError(ApplicationManagerFactory.getErrorResourceManager().getServiceError(ae.getErrorCode(),
				ae.getMessage(), ae.getUserMessageParams()));
	}

	protected void handleFrameworkException(InvokeCall state, FrameworkException fe) {
		logException(fe);
		state.setError(FrameworkManagerFactory.getFrameworkErrorResourceManager().getServiceError(fe.getErrorCode(),
				fe.getMessage(), fe.getUserMessageParams()));
	}

	protected void handleGenericException(InvokeCall state, Throwable e) {
		logException(e);
		state.setError(FrameworkManagerFactory.getFrameworkErrorResourceManager().getServiceError(
				FrameworkErrorConstants.GENERIC_EXCEPTION, String.valueOf(e), new Object[] { String.valueOf(e) }));
	}

	/**
	 * Puts the error of a failed audit on the output, which already holds the call's result.
	 */
	protected void handleAuditException(InvokeCall state, Exception e) {
		handleGenericException(state, e);
		state.getOutput().setError(state.getError());
	}

	private void logException(Throwable e) {
		if (serviceExceptionLogger != null) {
			serviceExceptionLogger.logException(e, logger);
		} else {
			logger.error("Service " + beanName + " failed", e);
		}
	}

	private Class<?> loadClass(String className) {
		try {
			return Class.forName(className, true, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new FrameworkException(FrameworkErrorConstants.CLASS_NOT_FOUND, "Class not found: " + className,
					new Object[] { className }, e);
		}
	}

	@Override
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setWorkflowStrategy(WorkflowStrategy workflowStrategy) {
		this.workflowStrategy = workflowStrategy;
	}

	public void setServiceValidator(ServiceValidator serviceValidator) {
		this.serviceValidator = serviceValidator;
	}

	public void setServiceExceptionLogger(ServiceExceptionLogger serviceExceptionLogger) {
		this.serviceExceptionLogger = serviceExceptionLogger;
	}

	public boolean isLocalEmbedding() {
		return localEmbedding;
	}

	public void setLocalEmbedding(boolean localEmbedding) {
		this.localEmbedding = localEmbedding;
	}
}
