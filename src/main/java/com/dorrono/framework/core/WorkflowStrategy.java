package com.dorrono.framework.core;

/** Allows to use workflow strategies
 * Workflowstrategy
 *
 */
public interface WorkflowStrategy {
	
		/**
		 * BasicWorkflowStrategy implements this, running its steps and cleanup once per call.
		 */
		public ServiceOutput invokeOn(ServiceInput input, AbstractService srv);
	
	
}
