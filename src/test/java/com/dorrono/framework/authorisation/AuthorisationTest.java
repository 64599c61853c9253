/*
 * Tests token and role authorisation of EchoService. Each test rebuilds the framework through
 * initialise, which asks ConfigurationUtil for the files of one authorisation type, adds
 * TestExemptions.xml and hands them to FrameworkBeanFactory with the list file. The helpers build
 * inputs that carry either a token or a UserInfo with roles. errorOf flattens a refusal into "code
 * message" so one assertEquals checks both parts. Token tests check that the caller found for the
 * token is written back into the input and into AuditContext, and role tests check that the user's
 * roles are replaced by service names.
 */
package com.dorrono.framework.authorisation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dorrono.framework.auditdb.AuditContext;
import com.dorrono.framework.beanfactory.FrameworkBeanFactory;
import com.dorrono.framework.beanfactory.FrameworkManagerFactory;
import com.dorrono.framework.core.AbstractService;
import com.dorrono.framework.core.EchoInput;
import com.dorrono.framework.core.EchoOutput;
import com.dorrono.framework.core.UserInfo;
import com.dorrono.framework.error.ServiceError;
import com.dorrono.framework.exception.InvalidExemptedServicesFileException;
import com.dorrono.framework.util.ConfigurationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Jobs 5 and 6: token and role authorisation, created by the framework from the files that
 * ConfigurationUtil names.
 */
class AuthorisationTest {

	/**
	 * Called at the start of each test, so every test works on the beans of its own authorisation
	 * type rather than those of an earlier test. The list from ConfigurationUtil is copied into an
	 * ArrayList so the extra file can be added whatever kind of list it returns.
	 */
	private static AbstractService initialise(String type) throws Exception {
		Properties props = new Properties();
		props.setProperty(ConfigurationUtil.AUHTORISATION_TYPE_PROPERTY_NAME, type);
		List<String> files = new ArrayList<String>(ConfigurationUtil.getAuthorisationConfigurationFilesToLoad(props));
		files.add("TestExemptions.xml");
		FrameworkBeanFactory.initialise("SpringConfigFileList.txt", files.toArray(new String[0]));
		return (AbstractService) FrameworkBeanFactory.getResource("EchoService");
	}

	private static EchoInput withToken(String name, String token) {
		EchoInput input = new EchoInput(name);
		input.setToken(token);
		return input;
	}

	/**
	 * Every user built here has the id carla, which is why the refusals in the role tests name
	 * carla.
	 */
	private static EchoInput withRoles(String name, String... roles) {
		EchoInput input = new EchoInput(name);
		input.setUserInfo(new UserInfo());
		input.getUserInfo().setId("carla");
		input.getUserInfo().setRoles(roles);
		return input;
	}

	/**
	 * Only for calls expected to fail: a successful output has a null error, so getCode would
	 * throw here.
	 */
	private static String errorOf(AbstractService service, EchoInput input) {
		ServiceError error = service.invoke(input).getError();
		return error.getCode() + " " + error.getUserMessage();
	}

	@Test
	void tokenOfAnAllowedCallerGivesTheOutputAndItsUser() throws Exception {
		AbstractService echo = initialise("token");
		EchoInput input = withToken("token", "token-anna");

		EchoOutput output = (EchoOutput) echo.invoke(input);

		assertNull(output.getError());
		assertEquals("token", output.getEcho());
		// The token helper sets no UserInfo, so this user was filled in by the token check during
		// the call.
		assertEquals("anna", input.getUserInfo().getId());
		assertEquals("anna", AuditContext.getCurrentUserInfo().getUserId());
		assertEquals("BANK1", AuditContext.getCurrentUserInfo().getBankId());
	}

	@Test
	void tokensThatMayNotCallAreRefused() throws Exception {
		AbstractService echo = initialise("token");

		// Four refusals, each with its own code: an unknown token, a known caller not allowed this
		// service, an expired token, and an input with no credentials at all.
		assertEquals("9006 nobody is not authorised to call the service EchoService.",
				errorOf(echo, withToken("t1", "nobody")));
		assertEquals("9006 otto is not authorised to call the service EchoService.",
				errorOf(echo, withToken("t2", "token-otto")));
		assertEquals("9998 The authorisation has expired.", errorOf(echo, withToken("t3", "token-expired")));
		assertEquals("9009 The input holds no user information.", errorOf(echo, new EchoInput("t4")));
	}

	@Test
	void exemptedServicesPassWithoutCredentials() throws Exception {
		// Called only to build the framework; the exempted service is then fetched by name from
		// it.
		initialise("token");
		AbstractService open = (AbstractService) FrameworkBeanFactory.getResource("OpenEchoService");

		// The input has neither token nor UserInfo, which EchoService refuses with 9009, so this
		// echo shows that the exemptions file lets OpenEchoService skip the check.
		assertEquals("open", ((EchoOutput) open.invoke(new EchoInput("open"))).getEcho());
	}

	@Test
	void missingExemptedServicesFileFailsTheInitialisation() throws Exception {
		initialise("role");
		AbstractAuthorisationManager manager = (AbstractAuthorisationManager) FrameworkManagerFactory
				.getAuthorisationManager();

		assertThrows(InvalidExemptedServicesFileException.class,
				() -> manager.addFileOfExemptedServices("NoSuchFile.txt"));
	}

	@Test
	void rolesOfTheInputsUserAreMappedToServices() throws Exception {
		AbstractService echo = initialise("role");
		EchoInput input = withRoles("role", "CLERK");

		assertEquals("role", ((EchoOutput) echo.invoke(input)).getEcho());
		// After the call the roles array holds service names, not the CLERK role it was given.
		assertArrayEquals(new String[] { "EchoService", "GreetingService" }, input.getUserInfo().getRoles());
	}

	@Test
	void usersWithoutTheServicesRoleAreRefused() throws Exception {
		AbstractService echo = initialise("role");

		assertEquals("9006 carla is not authorised to call the service EchoService.",
				errorOf(echo, withRoles("r1", "AUDITOR")));
		// An empty role list is refused the same way as a wrong role.
		assertEquals("9006 carla is not authorised to call the service EchoService.", errorOf(echo, withRoles("r2")));
		assertEquals("9009 The input holds no user information.", errorOf(echo, new EchoInput("r3")));
	}

	@Test
	void verificationProcessIsReadFromItsName() {
		// setFromString sets the instance to the constant with that short name, and an unknown
		// name such as B22 throws.
		VerificationProcess blind = new VerificationProcess();
		blind.setFromString("B2");
		assertEquals(VerificationProcess.BLIND_FOUR_EYES, blind);

		VerificationProcess single = new VerificationProcess();
		single.setFromString("B1");
		assertEquals(VerificationProcess.TWO_EYES, single);
		assertFalse(single.isBlind());

		assertThrows(RuntimeException.class, () -> single.setFromString("B22"));
	}
}
