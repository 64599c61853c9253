package com.dorrono.framework.audit;

/**
 * Tracks a service, i.e. makes a log file or something else
 */
public interface AuditManager {
   /**
    * Receives a filled entry; where it is recorded depends on the implementation.
    */
   void audit(AuditEntry auditEntry);
}
