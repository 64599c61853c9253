package com.dorrono.framework.core;

import com.dorrono.framework.annotation.GenericValidator;
import com.dorrono.framework.audit.AuditEntry;
import com.dorrono.framework.audit.AuditManager;
import com.dorrono.framework.auditdb.AuditContext;
import com.dorrono.framework.authorisation.AuthorisationManager;
import com.dorrono.framework.beanfactory.ApplicationManagerFactory;
import com.dorrono.framework.beanfactory.FrameworkManagerFactory;
import com.dorrono.framework.error.ErrorResourceManager;
import com.dorrono.framework.error.FieldError;
import com.dorrono.framework.error.ServiceError;
import com.dorrono.framework.error.ServiceWarning;
import com.dorrono.framework.exception.ApplicationException;
import com.dorrono.framework.exception.FieldsFrameworkException;
import com.dorrono.framework.exception.FrameworkException;
import com.dorrono.framework.exception.MissingUserInfoException;
import com.dorrono.framework.exception.NotAuthorisedException;
import com.dorrono.framework.exception.ValidationException;
import com.dorrono.framework.i18n.FrameworkErrorConstants;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.MDC;

/**
 * Workflow for invoking a service. The following steps are used:
 * preliminary - to setup the warning list and the call id,
 * workload - to check credentials, validate the input and output and run the business logic,
 * cleanup - to fill the output, audit the call and finish the transaction.
 */
public class BasicWorkflowStrategy implements WorkflowStrategy {

	protected final Log logger = LogFactory.getLog(this.getClass());

	private static final boolean USE_SYSTEM_OUT_FIELDS = false;

	public static final String INPUT_VALIDATION_MSG = "Validation Error raised by Annotation validators.";
	public static final int INPUT_VALIDATION_CODE = 999;

	/**
	 * Main method of the workflow strategy for calling services from the execution framework
	 * @param input - service input
	 * @param srv	- service to invoke
	 * @return		- service output
	 */
	@Override
	public ServiceOutput invokeOn(ServiceInput input, AbstractService srv) {

		InvokeCall callState = new InvokeCall();
		
		// set Input to call state
		callState.setInput(input);

		try {
			// Creates the warnings list and the call id that the handlers and cleanup read.
			preliminary(callState,srv);
			
			// perform common operation on input
			registerLanguageWithMessageResourceManagers(callState.getInput());

			workload(callState,srv);
				
		} catch (FieldsFrameworkException ffe) {

			// Every branch rolls back before handing the exception to the service's handler;
			// cleanup still runs afterwards in finally.
			srv.transactionRollback(callState);

			srv.handleFrameworkExceptionWithFields(callState, ffe);

		} catch (ApplicationException ae) {

			srv.transactionRollback(callState);

			srv.handleApplicationException(callState, ae);

		} catch (FrameworkException fe) {

			srv.transactionRollback(callState);

			srv.handleFrameworkException(callState, fe);

		} catch (Throwable e) {

			// Throwable also covers Errors and runtime exceptions, so any failure reaches a
			// rollback and a handler.
			srv.transactionRollback(callState);

			srv.handleGenericException(callState, e);

		} finally {

			// Runs on success and on failure: it fills in a default output, attaches the error and
			// warnings, audits, and finishes the transaction.
			cleanup(callState,srv);
			// deregister from message resource managers when the operations are complete, on
			// failure too, so that the language does not stay with the thread
			deRegisterFromMessageResourceManagers();
		}

		// return potentially updated output
		return callState.getOutput();
	}
	/**
	 * Setups call Id and warning list
	 * Validates the input class
	 */
	protected void preliminary(InvokeCall state, AbstractService srv) {
		
		srv.makeWarningsList(state);

		srv.validateInputClass(state.getInput());

		// generate callId
		srv.generateCallId(state);
		// Later log lines from this thread carry the call id until cleanup clears the MDC.
		MDC.put("callId", state.getCallId());

		
		
	}
	/**
	 * Order is credentials, service validation, transaction, annotation input checks, business
	 * logic, then annotation output checks. It stops at the first step that leaves an error on the
	 * state, and exceptions go up to invokeOn.
	 */
	protected void workload(InvokeCall state, AbstractService srv) {
		// local embedding skips credential checks, input validation and transaction handling
		if (srv.isLocalEmbedding()) {
			// trace missing or unknown user info
			if (logger.isTraceEnabled()) {
				ServiceInput input = state.getInput();
				if (input.getUserInfo() != null) {
					if (input.getUserInfo().getBankID() == null) {
						logger.trace("NoUserInfo.BankID - " + srv.getBeanName() + " CallId=" + state.getCallId());
					}
					if (input.getUserInfo().getId() == null) {
						logger.trace("NoUserInfo.UserId - " + srv.getBeanName() + " CallId=" + state.getCallId());
					} else {
						// Ids outside this fixed list are only traced and are not rejected.
						if (!ArrayUtils.contains(
								new String[] {"ENGINE","BULKER","DIRECTORY","PWH","AAS"}, 
								input.getUserInfo().getId())
								) {
							logger.trace("NoUserInfo.UserId.Unknown id:" + input.getUserInfo().getId() + " - " + srv.getBeanName() + " CallId=" + state.getCallId());
						}
					}
				} else {
					logger.trace("NoUserInfo LocalEmbedding- " + srv.getBeanName() + " CallId=" + state.getCallId());
				}
			}
		} else {

			// check user credentials
			checkUserCredentials(state, srv);

			// call a child to validate the input
			srv.validateInput(state);

			// call the transaction manager
			state.setTransactionStatus(srv.getTransaction());

			// An error set during service validation stops the steps here; the transaction is
			// already obtained, and cleanup finishes it.
			if (state.getError() != null) {
				return;
			}
		}

		// validate annotation Input
		validateAnnotationsInput(state);
		if (state.getError() != null) {
			return;
		}

		// do business logic
		state.setOutput(srv.callDoBusinessLogic(state));
		// The output is already stored at this point, so cleanup returns it and copies this error
		// into it.
		if (state.getError() != null) {
			return;
		}

		// validate annotation Output
		validateAnnotationsOutput(state);
		if (state.getError() != null) {
			return;
		}
	}

	protected void cleanup(InvokeCall state, AbstractService srv) {
		
		// no output to return, create default
		if (state.getOutput() == null) {
			state.setOutput(srv.getCorrectReturnObjectInstance());
		}

		// An error the service already placed on the output takes precedence over the state error.
		if (state.getOutput().getError() == null) {
			state.getOutput().setError(state.getError());
		}

		// When no warnings were collected, the output keeps whatever warnings it already had.
		if (state.getWarningsList().size() > 0) {

			state.getOutput().setWarnings(
					state.getWarningsList().toArray(new ServiceWarning[state.getWarningsList().size()]));
		}

		// A local embedding has no audit entry and no transaction to finish.
		if (!srv.isLocalEmbedding()) {
			try {
				// A failed audit rolls back the call's work, and the transaction is still
				// finalised afterwards.
				auditService(state, srv);
			} catch (Exception e) {
				// Rollback if there is any error in the audit of a service
				srv.transactionRollback(state);
				srv.handleAuditException(state, e);
			}
			// finish the transaction
			srv.finaliseTransaction(state);
		}

		// clear MDC
		MDC.clear();
	}

	/**
	 * Generates audit
	 * @param state
	 */
	protected void auditService(InvokeCall state, AbstractService srv) {
		AuditEntry auditEntry = new AuditEntry();
		auditEntry.setServiceCallId(state.getCallId());
		auditEntry.setServiceId(srv.getBeanName());
		// Sensitive inputs are audited as a sanitised copy.
		if (state.getInput() instanceof SensitiveServiceInput) {
			auditEntry.setServiceInput(((SensitiveServiceInput) state.getInput()).toCleanedServiceInput());
		} else {
			auditEntry.setServiceInput(state.getInput());
		}
		
		// keep only bank id and user id in the audited user info
		if (state.getInput().getUserInfo()!=null) {
			// The audited input's user info is replaced by one that holds only the bank id and the
			// user id. A non-sensitive input is audited as a copy, so the caller's input keeps its
			// user info; the transient token is lost in serialisation and set again.
			if (auditEntry.getServiceInput() == state.getInput()) {
				auditEntry.setServiceInput(SerializationUtils.clone(state.getInput()));
				auditEntry.getServiceInput().setToken(state.getInput().getToken());
			}
			UserInfo auditUserInfo = new UserInfo();
			auditUserInfo.setBankID(state.getInput().getUserInfo().getBankID());
			auditUserInfo.setId(state.getInput().getUserInfo().getId());
			auditEntry.getServiceInput().setUserInfo(auditUserInfo);
		}
		
		auditEntry.setServiceOutput(state.getOutput());

		AuditManager auditManager = ApplicationManagerFactory.getAuditManager();

		// With no audit manager configured, nothing is audited.
		if (auditManager != null) {
			auditManager.audit(auditEntry);
		}
	}
	
	/**
	 * Checks if user credentials are correct for calling a service Uses
	 * FRAMEWORK AuthorisationManager if it exists to perform the check
	 * 
	 * @param state
	 * @throws NotAuthorisedException
	 */
	protected void checkUserCredentials(InvokeCall state, AbstractService srv) {

		// Without an authorisation manager, every call passes and no user is bound to the MDC or
		// the audit context.
		AuthorisationManager authorisationManager = FrameworkManagerFactory.getAuthorisationManager();

		if (authorisationManager != null) {

			ServiceInput input = state.getInput();

			if (!authorisationManager.isAuthorised(input, srv.getBeanName())) {
				// The exception carries the user id when user info exists, otherwise the token;
				// with neither, user info is reported as missing.
				if (input.getUserInfo() != null) {
					throw new NotAuthorisedException(input.getUserInfo().getId(), srv.getBeanName());
				} else if (input.getToken() != null) {
					throw new NotAuthorisedException(input.getToken(), srv.getBeanName());
				} else {
					throw new MissingUserInfoException();
				}
			} else {
				// set the AuditContext.CurrentUser
				UserInfo userInfo = input.getUserInfo();
				if (userInfo != null) {
					// Bind userId to MDC
					String userId = userInfo.getId() != null ? userInfo.getId() : "";
					MDC.put("userId", userId);

					// Bind bankId to MDC
					String bankId = userInfo.getBankID() != null ? userInfo.getBankID() : "";
					MDC.put("bankId", bankId);

					AuditContext.setCurrentUserInfo(new CurrentUser(userId, bankId));
				} else {
					// log missing user info
					if (logger.isTraceEnabled()) {
						logger.trace("NoUserInfo - " + srv.getBeanName() + " CallId=" + state.getCallId());
					} else if (logger.isDebugEnabled()) {
						// At debug level, services whose name starts with "Framework" are not
						// logged.
						if (srv.getBeanName() != null && !srv.getBeanName().startsWith("Framework")) {
							logger.debug("NoUserInfo - " + srv.getBeanName() + " CallId=" + state.getCallId());
						}
					}
				}
			}
		}
	}
	

	
	
	/**
	 * Extract language code from user info locale and register with application &
	 * framework error and message resource managers.
	 * 
	 * @param input
	 */
	final void registerLanguageWithMessageResourceManagers(ServiceInput input) {
		
		// Registration needs user info, a locale and a language all to be present.
		UserInfo userInfo = input.getUserInfo();
		if (userInfo != null) {
			
			LocaleInfo localeInfo = userInfo.getLocaleInfo();
			if (localeInfo != null) {
				
				String languageCode = localeInfo.getLanguage();
				if (languageCode != null) {
					// register client
					ApplicationManagerFactory.getMessageResourceManager().registerClient(languageCode);
					ApplicationManagerFactory.getErrorResourceManager().registerClient(languageCode);
					FrameworkManagerFactory.getFrameworkErrorResourceManager().registerClient(languageCode);
				}
			}
		}
	}

	/**
	 * de-register from message resource mangers when the services operations are completed 
	 */
	final void deRegisterFromMessageResourceManagers() {
		// deregister client when we exit the service
		ApplicationManagerFactory.getMessageResourceManager().deRegisterClient();
		ApplicationManagerFactory.getErrorResourceManager().deRegisterClient();
		FrameworkManagerFactory.getFrameworkErrorResourceManager().deRegisterClient();
	}

	/**
	 * Method for validating the input that has been annotated with the annotations
	 */
	public void validateAnnotationsInput(InvokeCall state) {
		List<FieldError> fieldError = new ArrayList<>();

		int level = 0;

		// Holds the type names on the current descent path, with room for 100 nesting levels;
		// findAll uses it to avoid walking back into a type.
		String levelName[] = new String[100];

		findAll(level, levelName, "I", state.getInput(), fieldError, state.getInput().getUserInfo());

		// This overwrites the state error; the result is null when no field failed.
		state.setError(buildError(fieldError));
	}

	/**
	 * Method for validating the output that has been annotated with the annotations
	 */
	public void validateAnnotationsOutput(InvokeCall state) {

		List<FieldError> fieldError = new ArrayList<>();

		int level = 0;

		String levelName[] = new String[100];

		findAll(level, levelName, "O", state.getOutput(), fieldError, state.getInput().getUserInfo());

		state.setError(buildError(fieldError));
	}

	/**
	 * Validates every property of the object and walks down into properties of
	 * "com.te." types, skipping types already on the current path.
	 */
	private void findAll(int level, String[] levelName, String inOut, Object obj, List<FieldError> fieldError,
			UserInfo userInfo) {

		// Null values and null array elements are skipped, never validated.
		if (obj == null) {
			return;
		}

		BeanInfo beanInfo;

		try {
			beanInfo = Introspector.getBeanInfo(obj.getClass());

			for (PropertyDescriptor pD : beanInfo.getPropertyDescriptors()) {

				// Every property is validated, including those the walk does not descend into.
				GenericValidator validatorFields = new GenericValidator();
				try {
					validatorFields.validateField(inOut, pD, obj, userInfo);
				} catch (ValidationException e) {
					// Failures are collected rather than thrown, so every failing field is
					// reported together in one container error.
					fieldError.add(buildFieldError(pD, e));
				}

				Method readMth = pD.getReadMethod();

				boolean moveDown = false;

				if (readMth != null) {
					if (pD.getPropertyType().isArray()) {
						// Only types whose class name starts with "com.te." are walked; for an
						// array property the element type decides.
						if (pD.getPropertyType().getComponentType().getName().startsWith("com.te.")) {
							moveDown = true;
						}
					} else if (pD.getPropertyType().getName().startsWith("com.te.")) {
						moveDown = true;
					}
				}

				if (moveDown) {

					Object value = null;
					try {
						value = readMth.invoke(obj);
					} catch (IllegalArgumentException e) {
						// A failing getter aborts the whole walk with error 50004 instead of being
						// collected as a field error.
						throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke get method failed, " + e.getMessage(),
								new Object[] { e.getMessage() });
					} catch (IllegalAccessException e) {
						throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke get method failed, " + e.getMessage(),
								new Object[] { e.getMessage() });
					} catch (InvocationTargetException e) {
						throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke get method failed, " + e.getMessage(),
								new Object[] { e.getMessage() });
					}

					if (value != null) {
						// A property whose declared type is already on the current path is not
						// entered again, which stops cycles. The root object's own type is never
						// put on the path, so a root type A holding B holding A is walked as A, B,
						// A and stops there.
						if (ArrayUtils.contains(levelName, pD.getPropertyType().getName())) {
							value = null;
						}
					}

					if (value != null) {

						// Push the type before descending and pop it afterwards, so sibling
						// properties see only their ancestors' types on the path.
						levelName[level] = pD.getPropertyType().getName();

						level++;

						if (value.getClass().isArray()) {
							for (Object valueRow : (Object[]) value) {
								findAll(level, levelName, inOut, valueRow, fieldError, userInfo);
							}
						} else {
							findAll(level, levelName, inOut, value, fieldError, userInfo);
						}
						
						level--;
						
	
						levelName[level] = null;

					}

				}
			}
		} catch (IntrospectionException e1) {
			e1.printStackTrace();
			throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Introspector.getBeanInfo() failed, " + e1.getMessage(),
					new Object[] { e1.getMessage() });
		}
	}

	/**
	 * Returns null when there are no errors; otherwise returns one code-999 container error
	 * holding the field errors in the order they were found.
	 */
	protected ServiceError buildError(List<FieldError> errors) {

		// Check if the is an error
		if (errors == null || errors.size() == 0) {
			return null;
		}

		ErrorResourceManager errorRM = FrameworkManagerFactory.getFrameworkErrorResourceManager();

		// This is the parent or container error message that holds all the field errors
		ServiceError builtError = errorRM.getServiceError(INPUT_VALIDATION_CODE, INPUT_VALIDATION_MSG, null);

		FieldError[] fieldErrors = errors.toArray(new FieldError[errors.size()]);

		builtError.setFieldErrors(fieldErrors);

		return builtError;
	}

	/**
	 * Method to build a field error from a validation exception
	 * 
	 * @param pD
	 * @param e
	 * @return
	 * @throws ValidationException
	 */
	protected FieldError buildFieldError(PropertyDescriptor pD, ValidationException e) throws ValidationException {

		// Field errors are built without index positions.
		int[] indices = null;

		// get the framework error manager
		ErrorResourceManager errorRM = FrameworkManagerFactory.getFrameworkErrorResourceManager();

		return errorRM.getFieldError(e.getErrorCode(), pD.getDisplayName(), indices, e.getUserMessageParams());
	}
}
