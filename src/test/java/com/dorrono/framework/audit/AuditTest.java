/*
 * The first test invokes EchoService with a secret, a token and full user info, then inspects the
 * newest entry recorded by the Application:AuditManager bean. The second test shows that the
 * AuditContext import flag and current user are kept for each thread, since a task on another
 * thread sees neither.
 */
package com.dorrono.framework.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrono.framework.auditdb.AuditContext;
import com.dorrono.framework.beanfactory.FrameworkBeanFactory;
import com.dorrono.framework.core.AbstractService;
import com.dorrono.framework.core.CurrentUser;
import com.dorrono.framework.core.EchoInput;
import com.dorrono.framework.core.RecordingAuditManager;
import com.dorrono.framework.core.UserInfo;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/**
 * Job 9: the audit of a call and the per-thread audit context.
 */
class AuditTest {

   @Test
   void callIsAuditedWithoutSecretsAndWithOnlyTheUsersIds() throws Exception {
      FrameworkBeanFactory.initialise();
      final AbstractService echo = (AbstractService) FrameworkBeanFactory.getResource("EchoService");
      final RecordingAuditManager audit = (RecordingAuditManager) FrameworkBeanFactory.getResource(
         "Application:AuditManager");
      final EchoInput input = new EchoInput("audited");
      input.setSecret("pw");
      input.setToken("tok");
      input.setUserInfo(new UserInfo());
      input.getUserInfo().setId("ann");
      input.getUserInfo().setBankID("B7");
      input.getUserInfo().setName("Ann");

      echo.invoke(input);

      // The shared manager may hold entries from earlier calls, so the newest one is taken.
      final AuditEntry entry = audit.entries.get(audit.entries.size() - 1);
      final EchoInput audited = (EchoInput) entry.getServiceInput();
      // The audited input is a copy: it loses the secret and the user's name but keeps the token,
      // user id and bank id. The caller's input still holds "pw" and "Ann".
      assertNotSame(input, audited);
      assertNull(audited.getSecret());
      assertEquals("tok", audited.getToken());
      assertEquals("ann", audited.getUserInfo().getId());
      assertEquals("B7", audited.getUserInfo().getBankID());
      assertNull(audited.getUserInfo().getName());
      assertEquals("pw", input.getSecret());
      assertEquals("Ann", input.getUserInfo().getName());

      final String xml = entry.toString();
      assertTrue(xml.startsWith("<AuditEntry>"), xml);
      assertTrue(xml.contains("<serviceId>EchoService</serviceId>"), xml);
      assertTrue(xml.contains("<echo>audited</echo>"), xml);
      // The secret appears nowhere in the XML form.
      assertFalse(xml.contains("pw"), xml);
   }

   @Test
   void auditContextIsKeptPerThread() throws Exception {
      // A file import turns auditing off on this thread only, while the async task on another
      // thread still sees true.
      AuditContext.fileImportStarting();
      assertFalse(AuditContext.shouldAudit());
      assertTrue(CompletableFuture.supplyAsync(AuditContext::shouldAudit).get());
      // The flag is set through a new instance yet is read statically, so it belongs to the
      // thread, not the instance. It is reset before fileImportFinished.
      new AuditContext().setShouldAuditImport(true);
      assertTrue(AuditContext.shouldAudit());
      new AuditContext().setShouldAuditImport(false);
      AuditContext.fileImportFinished();
      assertTrue(AuditContext.shouldAudit());

      AuditContext.setCurrentUserInfo(new CurrentUser("ann", "B7"));
      assertEquals("ann", AuditContext.getCurrentUserInfo().getUserId());
      // The current user set on this thread is null on the other thread.
      assertNull(CompletableFuture.supplyAsync(AuditContext::getCurrentUserInfo).get());
   }
}
