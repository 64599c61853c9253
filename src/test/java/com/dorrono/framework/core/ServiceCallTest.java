/*
 * Tests AbstractService.invoke on the EchoService bean. The framework is built once for the whole
 * class, so the ECHO table and the audit list grow across tests. Each test therefore uses its own
 * name and counts audit entries before its call. The outcome of a call is judged by the output's
 * error, the rows stored and the audit entries.
 */
package com.dorrono.framework.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dorrono.framework.beanfactory.FrameworkBeanFactory;
import com.dorrono.framework.error.FieldError;
import com.dorrono.framework.error.ServiceError;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Job 3: calling a service through its workflow, as an application does.
 */
class ServiceCallTest {

	/**
	 * Shared by all tests, since the framework is initialised once.
	 */
	private static EchoService echo;

	private static RecordingAuditManager audit;

	@BeforeAll
	static void initialise() throws Exception {
		FrameworkBeanFactory.initialise();
		echo = (EchoService) FrameworkBeanFactory.getResource("EchoService");
		// The manager the framework audits to, fetched as a bean so tests can read its entries.
		audit = (RecordingAuditManager) FrameworkBeanFactory.getResource("Application:AuditManager");
	}

	/**
	 * A language puts a UserInfo with that locale on the input to choose the message language;
	 * null leaves UserInfo unset.
	 */
	static EchoInput input(String name, String language) {
		EchoInput input = new EchoInput(name);
		if (language != null) {
			LocaleInfo locale = new LocaleInfo();
			locale.setLanguage(language);
			UserInfo user = new UserInfo();
			user.setLocaleInfo(locale);
			input.setUserInfo(user);
		}
		return input;
	}

	@Test
	void goodInputIsAnsweredCommittedAndAudited() {
		// Counted first because earlier tests may already have added entries.
		int audited = audit.entries.size();

		EchoOutput output = (EchoOutput) echo.invoke(input("saved", null));

		assertNull(output.getError());
		assertEquals("saved", output.getEcho());
		assertEquals(1, echo.stored("saved"));
		assertEquals(audited + 1, audit.entries.size());
		assertEquals("EchoService", audit.entries.get(audited).getServiceId());
		assertNotNull(audit.entries.get(audited).getServiceCallId());
		assertEquals(output, audit.entries.get(audited).getServiceOutput());
	}

	@Test
	void applicationExceptionGivesTheApplicationsErrorAndRollsBack() {
		ServiceError error = echo.invoke(input("fail", null)).getError();

		assertEquals(1001, error.getCode());
		assertEquals("The name fail is refused.", error.getUserMessage());
		// The row was inserted before the exception, so zero rows shows that the call was rolled
		// back.
		assertEquals(0, echo.stored("fail"));
	}

	@Test
	void otherFailuresBecomeFrameworkErrorsAndRollBack() {
		ServiceError generic = echo.invoke(input("boom", null)).getError();
		// Any other exception becomes error 9017, whose text names the exception class and its
		// message.
		assertEquals(9017, generic.getCode());
		assertEquals("An unexpected error occurred: java.lang.IllegalStateException: boom", generic.getUserMessage());
		assertEquals(0, echo.stored("boom"));

		ServiceError fields = echo.invoke(input("fields", null)).getError();
		assertEquals(999, fields.getCode());
		assertEquals("bad", fields.getFieldErrors()[0].getMessage());
		assertEquals(0, echo.stored("fields"));

		// An input of the wrong class still gets an output of the service's own output class,
		// carrying the error.
		ServiceOutput wrongInput = echo.invoke(new ServiceInput() {
		});
		assertEquals(EchoOutput.class, wrongInput.getClass());
		assertEquals("The input must be an instance of " + EchoInput.class.getName() + ".",
				wrongInput.getError().getUserMessage());
	}

	@Test
	void failedAuditRollsBackAndGivesAnError() {
		// Reset in finally because the audit manager is shared with the other tests.
		audit.fail = true;
		try {
			EchoOutput output = (EchoOutput) echo.invoke(input("unaudited", null));

			// The echo is still there because the logic ran before the audit failed; only the
			// error and the missing row show the failure.
			assertEquals("unaudited", output.getEcho());
			assertEquals("An unexpected error occurred: java.lang.IllegalStateException: audit down",
					output.getError().getUserMessage());
			assertEquals(0, echo.stored("unaudited"));
		} finally {
			audit.fail = false;
		}
	}

	@Test
	void warningsAndDefaultOutput() {
		ServiceOutput warned = echo.invoke(input("warn", null));
		assertEquals(7, warned.getWarnings()[0].getCode());

		EchoOutput none = (EchoOutput) echo.invoke(input("none", null));
		assertNull(none.getError());
		assertNull(none.getEcho());
		assertNull(none.getWarnings());
	}

	@Test
	void annotatedFieldsOfInputAndOutputAreValidated() {
		// A blank name gives error 999 wrapping field error 50006, and nothing is stored, so input
		// checks run before the logic.
		ServiceError empty = echo.invoke(input(" ", null)).getError();
		assertEquals(999, empty.getCode());
		FieldError field = empty.getFieldErrors()[0];
		assertEquals("name", field.getFieldName());
		assertEquals(50006, field.getCode());
		assertEquals("The field name must not be empty.", field.getMessage());
		assertEquals(0, echo.stored(" "));

		// "ninechars" fits the 10-character input limit but not the 8-character output limit, so
		// the output check fails after the logic.
		ServiceError tooLong = echo.invoke(input("ninechars", null)).getError();
		assertEquals("echo", tooLong.getFieldErrors()[0].getFieldName());
		assertEquals("The field echo must be at most 8 characters long.", tooLong.getFieldErrors()[0].getMessage());
	}

	@Test
	void usersLanguageServesTheCallOnly() {
		// German is used for this call only: the next call without a language is answered in
		// English.
		assertEquals("Der Name fail wird abgelehnt.", echo.invoke(input("fail", "de")).getError().getUserMessage());
		assertEquals("The name fail is refused.", echo.invoke(input("fail", null)).getError().getUserMessage());
	}

	@Test
	void serviceValidatorStopsTheCallAndExceptionLoggerGetsFailures() {
		// Built by hand rather than taken from the factory so that a validator and an exception
		// logger can be set; it still needs a bean name and the data source.
		EchoService validated = new EchoService();
		validated.setBeanName("ValidatedEchoService");
		validated.setDataSource((DataSource) FrameworkBeanFactory.getResource("dataSource"));
		ServiceError refused = new ServiceError(42, "refused", "Refused");
		validated.setServiceValidator(input -> "validated".equals(((EchoInput) input).getName()) ? refused : null);
		List<Throwable> logged = new ArrayList<Throwable>();
		validated.setServiceExceptionLogger((e, log) -> logged.add(e));

		// The validator's error is returned as it is and the logic never runs, so nothing is
		// stored.
		assertEquals(refused, validated.invoke(input("validated", null)).getError());
		assertEquals(0, echo.stored("validated"));

		validated.invoke(input("boom", null));
		// The logger is given the thrown exception itself, not the 9017 error.
		assertEquals("boom", logged.get(0).getMessage());
	}

	@Test
	void localEmbeddingIsNeitherAuditedNorTransacted() throws Exception {
		// LocalEchoService is set up without audit or transaction, so no entry is added, yet the
		// row is still stored.
		AbstractService local = (AbstractService) FrameworkBeanFactory.getResource("LocalEchoService");
		int audited = audit.entries.size();

		assertEquals("local", ((EchoOutput) local.invoke(input("local", null))).getEcho());
		assertEquals(audited, audit.entries.size());
		assertEquals(1, echo.stored("local"));
	}
}
