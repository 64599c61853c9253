/*
 * Mutable per-thread audit state stored by AuditContext: the current user and whether a file
 * import is running on that thread.
 */
package com.dorrono.framework.auditdb;

import com.dorrono.framework.core.CurrentUser;

/**
 * Holds information on the thread that the auditFramework need to know.
 */
public class AuditContextData {
   private CurrentUser currentUser;
   /**
    * Defaults to false, so a new entry allows auditing until fileImportStarting sets it.
    */
   private boolean importGoingOn;

   public CurrentUser getCurrentUser() {
      return currentUser;
   }

   public void setCurrentUser(final CurrentUser currentUser) {
      this.currentUser = currentUser;
   }

   public boolean isImportGoingOn() {
      return importGoingOn;
   }

   public void setImportGoingOn(final boolean importGoingOn) {
      this.importGoingOn = importGoingOn;
   }
}
