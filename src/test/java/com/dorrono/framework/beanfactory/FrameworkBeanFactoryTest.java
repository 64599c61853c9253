/*
 * Tests FrameworkBeanFactory and the two manager factories. The factory is static and shared, and
 * each initialise replaces what was loaded before, so every assertion sits right after the call
 * whose files it checks. Files are named through a list file, as extra XML arrays, or by embedded
 * applications that also bring i18n messages and exempted services. Missing files must make
 * initialise throw and leave the factory uninitialised, and the manager getters must reject beans
 * of the wrong type.
 */
package com.dorrono.framework.beanfactory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrono.framework.core.AbstractService;
import com.dorrono.framework.core.EchoInput;
import com.dorrono.framework.core.EchoOutput;
import com.dorrono.framework.core.EmbeddedFrameworkApplication;
import com.dorrono.framework.core.RecordingAuditManager;
import com.dorrono.framework.exception.UnableToRetrieveResourceException;
import com.dorrono.framework.i18n.MessageType;
import com.dorrono.framework.util.ConfigurationUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * Jobs 1 and 2: initialising the framework and reaching its beans.
 */
class FrameworkBeanFactoryTest {

	/**
	 * List file naming the Spring configuration files of the test application.
	 */
	private static final String LIST = "SpringConfigFileList.txt";

	/**
	 * Extra file defining EmbeddedEchoService; only the overloads given it have that bean.
	 */
	private static final String[] EMBEDDED = { "TestEmbedded.xml" };

	@Test
	void everyInitialiseOverloadLoadsItsFiles() throws Exception {
		// The no-argument overload loads the default files, which hold EchoService but not the
		// embedded bean.
		FrameworkBeanFactory.initialise();
		assertTrue(FrameworkBeanFactory.isInitialised());
		assertTrue(FrameworkBeanFactory.containsBean("EchoService"));
		assertFalse(FrameworkBeanFactory.containsBean("EmbeddedEchoService"));

		FrameworkBeanFactory.initialise(LIST);
		assertTrue(FrameworkBeanFactory.containsBean("EchoService"));

		FrameworkBeanFactory.initialise(LIST, EMBEDDED);
		assertTrue(FrameworkBeanFactory.containsBean("EmbeddedEchoService"));

		FrameworkBeanFactory.initialise(LIST, null, EMBEDDED);
		assertTrue(FrameworkBeanFactory.containsBean("EmbeddedEchoService"));

		// With only the framework's own file loaded EchoService is gone, so an initialise does not
		// keep the beans of the one before.
		FrameworkBeanFactory.initialise(new String[] { "FrameworkConfiguration.xml" });
		assertFalse(FrameworkBeanFactory.containsBean("EchoService"));

		FrameworkBeanFactory.destroy();
		assertFalse(FrameworkBeanFactory.isInitialised());
		// After destroy a lookup throws UnableToRetrieveResourceException instead of returning
		// null.
		assertThrows(UnableToRetrieveResourceException.class, () -> FrameworkBeanFactory.getResource("EchoService"));
	}

	@Test
	void missingFilesFailTheInitialisation() {
		// A missing list file and a missing XML file both throw
		// BeanFactoryInitialisationException, and neither leaves the factory initialised.
		assertThrows(BeanFactoryInitialisationException.class, () -> FrameworkBeanFactory.initialise("Missing.txt"));
		assertThrows(BeanFactoryInitialisationException.class,
				() -> FrameworkBeanFactory.initialise(new String[] { "Missing.xml" }));
		assertFalse(FrameworkBeanFactory.isInitialised());
	}

	@Test
	void embeddedApplicationsBringFilesMessagesAndExemptedServices() throws Exception {
		// One Properties object is reused: the token list is read before the type is switched to
		// none, so the two lists differ.
		Properties settings = new Properties();
		settings.setProperty(ConfigurationUtil.AUHTORISATION_TYPE_PROPERTY_NAME, "token");
		List<String> token = ConfigurationUtil.getAuthorisationConfigurationFilesToLoad(settings);
		settings.setProperty(ConfigurationUtil.AUHTORISATION_TYPE_PROPERTY_NAME, "none");
		List<String> none = ConfigurationUtil.getAuthorisationConfigurationFilesToLoad(settings);
		// Anonymous embedded application giving the EMBEDDED files, one English message with the
		// number 3, and its own exempted-services file.
		EmbeddedFrameworkApplication embedded = new EmbeddedFrameworkApplication() {

			public List<String> getListOfConfigFileToLoad() {
				return Arrays.asList(EMBEDDED);
			}

			public Properties getI18Messages() {
				Properties messages = new Properties();
				messages.setProperty("com.dorrono.framework.EN.Message.3", "Embedded ${1}");
				return messages;
			}

			public String getExemptedServiceFilename() {
				return "TestEmbeddedExemptedServices.txt";
			}
		};

		// with no authorisation manager the exempted-services file is passed over
		for (List<String> files : Arrays.asList(none, token)) {
			// Each pass rebuilds the framework, and in both passes message 3 comes from the
			// embedded application and EmbeddedEchoService answers an input with no credentials.
			FrameworkBeanFactory.initialise(LIST, Arrays.asList(embedded), files.toArray(new String[0]), null);

			assertEquals("Embedded text", ApplicationManagerFactory.getMessageResourceManager().getMessage(3,
					new Object[] { "text" }, MessageType.MESSAGE, null, null));
			AbstractService exempted = (AbstractService) FrameworkBeanFactory.getResource("EmbeddedEchoService");
			assertEquals("free", ((EchoOutput) exempted.invoke(new EchoInput("free"))).getEcho());
		}
		AbstractService guarded = (AbstractService) FrameworkBeanFactory.getResource("EchoService");
		// After the token pass EchoService still refuses a bare input with 9009, so the embedded
		// exemptions do not extend to it.
		assertEquals(9009, guarded.invoke(new EchoInput("free")).getError().getCode());
	}

	@Test
	void onlyBeansOutsideTheFrameworkAreFreelyAccessible() throws Exception {
		FrameworkBeanFactory.initialise();

		assertTrue(FrameworkBeanFactory.getResource("EchoService") instanceof AbstractService);
		// Beans whose names carry the Framework: prefix are refused like unknown names.
		assertThrows(UnableToRetrieveResourceException.class,
				() -> FrameworkBeanFactory.getResource("Framework:ErrorResourceManager"));
		assertThrows(UnableToRetrieveResourceException.class, () -> FrameworkBeanFactory.getResource("NoSuchBean"));
	}

	@Test
	void managerFactoriesCheckTheTypeOfTheirBeans() throws Exception {
		FrameworkBeanFactory.initialise();
		assertTrue(ApplicationManagerFactory.getAuditManager() instanceof RecordingAuditManager);
		assertTrue(ApplicationManagerFactory.getTransactionManager() instanceof DataSourceTransactionManager);
		assertEquals("Hello you", ApplicationManagerFactory.getMessageResourceManager().getMessage(1,
				new Object[] { "you" }, MessageType.MESSAGE, null, null));
		assertEquals(1001, ApplicationManagerFactory.getErrorResourceManager().getServiceError(1001, "refused",
				new Object[] { "x" }).getCode());
		assertEquals("The field x has no setter.", FrameworkManagerFactory.getFrameworkErrorResourceManager()
				.getFieldError(50002, "x", null, new Object[] { "x" }).getMessage());
		// The default files set up no authorisation manager, so this getter gives null rather than
		// throwing.
		assertNull(FrameworkManagerFactory.getAuthorisationManager());

		// TestWrongManagers.xml gives the manager beans of the wrong types, and each getter turns
		// that into ManagerRetrievalException.
		FrameworkBeanFactory.initialise(LIST, new String[] { "TestWrongManagers.xml" });
		assertThrows(ManagerRetrievalException.class, () -> ApplicationManagerFactory.getAuditManager());
		assertThrows(ManagerRetrievalException.class, () -> ApplicationManagerFactory.getTransactionManager());
		assertThrows(ManagerRetrievalException.class, () -> FrameworkManagerFactory.getAuthorisationManager());
	}
}
