/*
 * Holds the state of one service call. BasicWorkflowStrategy.invokeOn creates it for each call and
 * passes it through preliminary, workload and cleanup, in that order. The input is set first. The
 * workload fills in the transaction status, output and error, and cleanup copies the error and
 * warnings onto the output that is returned.
 */
package com.dorrono.framework.core;

import com.dorrono.framework.authorisation.VerificationProcess;
import com.dorrono.framework.error.ServiceError;
import com.dorrono.framework.error.ServiceWarning;
import com.dorrono.framework.util.JEEFCalendar;

import java.util.LinkedList;

import org.springframework.transaction.TransactionStatus;

/**
 * Holder for information passed via workflow strategy: call id, start time,
 * warning list, error, input, output and transaction status.
 **/
public final class InvokeCall {

	private  String callId = null;  // Service call Id used for audit
	/**
	 * Starts null. Cleanup calls size() on it, so preliminary must have the service create it
	 * before cleanup runs.
	 */
	private  LinkedList<ServiceWarning> warningsList = null; // Warning List.
	private  long startTime = 0;  // Time when service was called
	/**
	 * Each setError replaces the previous value. The annotation validators set it to null when
	 * they find no field errors, and workload returns as soon as it is non-null.
	 */
	private  ServiceError error = null;
	private  ServiceInput input = null;
	private  ServiceOutput output = null;
	private  ServiceInput inputAudit = null;
	private  ServiceOutput outputAudit = null;
	/**
	 * Set from srv.getTransaction() only when the service is not locally embedded; otherwise it
	 * stays null.
	 */
	private  TransactionStatus transactionStatus = null; // Transaction status

	private  int moduleId;
	
	private VerificationProcess verificationProcess;

	
	/**
	 * Constructor sets the start time.
	 */
	public InvokeCall() {
		// Read once at construction, so it records when invokeOn began the call.
		startTime = JEEFCalendar.getCalendar().getTimeInMillis();
	}

	public long getStartTime() {
		return startTime;
	}
	
	public void setCallId(String value) {
		callId = value;
	}
	public String getCallId() {
		return callId;
	}
	public void setWarningsList(LinkedList<ServiceWarning> value) {
		warningsList = value;
	}
	public LinkedList<ServiceWarning> getWarningsList() {
		return warningsList;
	}
	public void setError(ServiceError value) {
		error = value;
	}
	public ServiceError getError() {
		return error;
	}
	public void setInput(ServiceInput value) {
		input = value;
	}
	public ServiceInput getInput() {
		return input;
	}
	public void setOutput(ServiceOutput value) {
		output = value;
	}
	public ServiceOutput getOutput() {
		return output;
	}
	public void setTransactionStatus(TransactionStatus value) {
		transactionStatus = value;
	}
	public TransactionStatus getTransactionStatus() {
		return transactionStatus;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public VerificationProcess getVerificationProcess() {
		return verificationProcess;
	}

	public void setVerificationProcess(VerificationProcess verificationProcess) {
		this.verificationProcess = verificationProcess;
	}

	public ServiceInput getInputAudit() {
		return inputAudit;
	}

	public void setInputAudit(ServiceInput inputAudit) {
		this.inputAudit = inputAudit;
	}

	public ServiceOutput getOutputAudit() {
		return outputAudit;
	}

	public void setOutputAudit(ServiceOutput outputAudit) {
		this.outputAudit = outputAudit;
	}
}
