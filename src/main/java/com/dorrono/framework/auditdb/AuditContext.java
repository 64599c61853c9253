/*
 * Holds audit state per thread in a static map keyed by thread id: an import-in-progress flag and
 * the current user. Entries are created lazily by fileImportStarting and the current-user methods.
 * shouldAudit combines the thread's import flag with a flag shared by all threads.
 */
package com.dorrono.framework.auditdb;

import com.dorrono.framework.core.CurrentUser;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps track per thread of whether auditing should happen and of the current
 * user.
 */
public class AuditContext {

   private final static ConcurrentHashMap<Long, AuditContextData> context = new ConcurrentHashMap<Long, AuditContextData>();
   /**
    * Shared by all threads; when true, auditing happens even while an import is in progress.
    */
   private static Boolean shouldAuditImport = false;

   /**
    * Starts the fileImporter
    */
   public static void fileImportStarting() {
      final Long threadId = Thread.currentThread().getId();

      AuditContextData contextData = context.get(threadId);
      if (contextData == null) {
         contextData = new AuditContextData();
         context.put(threadId, contextData);
      }
      contextData.setImportGoingOn(true);
   }

   /**
    * Ends the fileImporter
    */
   public static void fileImportFinished() {
      final Long threadId = Thread.currentThread().getId();

      AuditContextData contextData = context.get(threadId);
      // A new object made here is not put into the map, so the thread keeps having no entry, and
      // shouldAudit still returns true.
      if (contextData == null) {
         contextData = new AuditContextData();
      }
      contextData.setImportGoingOn(false);
   }

   /**
    * @return true if the auditContext tells that Auditing should happen
    */
   public static boolean shouldAudit() {
      final Long threadId = Thread.currentThread().getId();

      final AuditContextData contextData = context.get(threadId);
      // Returns false only when the shared flag is false and this thread has an entry with an
      // import going on. Example: after fileImportStarting with the flag false, the result is
      // false; after fileImportFinished, it is true again.
      return shouldAuditImport || (contextData == null || !contextData.isImportGoingOn());
   }

   /**
    * An instance method, yet it sets the static flag, so it changes shouldAudit for every thread.
    */
   public void setShouldAuditImport(final boolean newVal) {
      shouldAuditImport = newVal;
   }

   public static CurrentUser getCurrentUserInfo() {
      final Long threadId = Thread.currentThread().getId();
      AuditContextData contextData = context.get(threadId);
      if (contextData == null) {
         contextData = new AuditContextData();
         context.put(threadId, contextData);
      }
      // Returns null until setCurrentUserInfo has been called on the same thread.
      return contextData.getCurrentUser();
   }

   public static void setCurrentUserInfo(final CurrentUser currentUser) {
      final Long threadId = Thread.currentThread().getId();
      AuditContextData contextData = context.get(threadId);
      if (contextData == null) {
         contextData = new AuditContextData();
         context.put(threadId, contextData);
      }

      contextData.setCurrentUser(currentUser);
   }
}
